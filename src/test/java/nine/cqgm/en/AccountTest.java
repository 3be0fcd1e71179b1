/*
 * Robolectric tests that drive the SDK's login screens the way a player would, through SdkHost
 * helpers and a stub PlatformServer. Each test starts from a game set up by initedGame or
 * loggedInGame, finds widgets by resource-id name and clicks them. It then checks the game's
 * recorded callback lines, the SDK's login state and the account as stored on the server. The SDK
 * singleton and the stored state outlive a test, so settle() runs after each one and several tests
 * reset switches and guest data themselves.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.server;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.dialog.PasswordChangeDialog;
import com.core.sdk.dialog.RegisterTipDialog;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.login.LoginDialog;
import com.core.sdk.user.login.WebPageDialog;

import api.ApiEndpoints;
import example.ExampleActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Jobs 3, 4, 6, 8 and 18: accounts through the login screen, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same singleton in every test, so its login state carries over unless a test logs in or
     * out.
     */
    private final NineCqGmEnMainSDK sdk = NineCqGmEnMainSDK.getInstance();

    @After
    public void settle() {
        // Runs after every test, pass or fail, because an @After method runs even when the test
        // throws.
        SdkHost.settle();
    }

    /** The view a layout names by key in the given dialog (which need not be the last one shown). */
    static <T extends View> T in(Dialog dialog, String key) {
        // Looks up the id by name in the dialog's own context and package, so a widget of an
        // earlier dialog still open underneath can be reached; an unknown name gives id 0 and no
        // view.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(key, "id", dialog.getContext().getPackageName()));
    }

    /** Waits until a dialog of that class is the one shown last. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Both checks are needed, because the latest dialog may be of the right class but already
        // dismissed.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for a toast and takes it. */
    static String toast() {
        String[] text = new String[1];
        // The assignment inside the condition keeps the text that ended the wait.
        waitFor(() -> (text[0] = ShadowToast.getTextOfLatestToast()) != null);
        // Resetting lets the next toast() call wait for a new toast instead of returning this one
        // again.
        ShadowToast.reset();
        return text[0];
    }

    /** Opens the login screen, as after a logout (an earlier test may have left a last login). */
    static LoginDialog loginScreen(ExampleActivity game) {
        // Without this flag, a saved last login would log in silently and no LoginDialog would
        // appear.
        SdkStore.setLoginDialogForced(true);
        game.login();
        return shown(LoginDialog.class);
    }

    /** Waits for the SDK's notice, closes it and gives its text. */
    static String message() {
        MessageDialog notice = shown(MessageDialog.class);
        // id_37 holds the notice text and id_36 dismisses the notice, so the next message() waits
        // for a fresh one.
        String text = ((TextView) in(notice, "id_37")).getText().toString();
        in(notice, "id_36").performClick();
        return text;
    }

    @Test
    public void registerThenLogInWithAccountAndPasswordAndFromTheLastLogin() throws Exception {
        ExampleActivity game = loggedInGame("job3user", "job3pwd");
        assertTrue(sdk.isLoginSuccess());
        assertEquals("job3pwd", server().account("job3user").upwd);

        // Logged in before, not logged out: the next login logs in from the last account, with no screen.
        game.login();
        // The callback line is "login onSuccess " followed by the user JSON, so the prefix is cut
        // off before parsing.
        JSONObject user = new JSONObject(waitForResult(game, "login ").substring("login onSuccess ".length()));
        assertEquals("job3user", user.getString("uname"));
        assertEquals(server().account("job3user").uid, user.getString("uid"));
        assertEquals("1", user.getString("reg"));
        // No screen may be showing, because the login came from the saved account alone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After a logout the screen opens; the saved account is offered in its list and logs in.
        game.logout();
        game.login();
        LoginDialog screen = shown(LoginDialog.class);
        ((TextView) in(screen, "id_9")).setText("");
        ((TextView) in(screen, "id_10")).setText("");
        // The fields are emptied first, so the password filled in below can only come from picking
        // the saved account; id_11_1 opens the list of saved accounts.
        click("id_11_1");
        // The list is shown in a PopupWindow, reached through the application's shadow rather than
        // through a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals("job3user", ((UserInfo) list.getAdapter().getItem(0)).getUserName());
        list.performItemClick(null, 0, 0);
        // Picking item 0 fills the password field from the saved account.
        assertEquals("job3pwd", ((TextView) in(screen, "id_10")).getText().toString());
        click("id_14");
        // startsWith on the opening of the JSON checks the uid without parsing.
        assertTrue(waitForResult(game, "login ").startsWith("login onSuccess {\"uid\":\"" + user.getString("uid")));
        assertTrue(sdk.isLoginSuccess());
    }

    @Test
    public void guestLoginShowsTheTipSavesTheAccountPictureAndLogsIn() throws Exception {
        ExampleActivity game = initedGame();
        SdkStore.saveGuestData("");     // a device on which no guest has played yet
        loginScreen(game);
        // id_21 asks for a guest login; the tip below shows the new account's name and password.
        click("id_21");

        RegisterTipDialog tip = shown(RegisterTipDialog.class);
        String uname = ((TextView) in(tip, "id_58")).getText().toString();
        String upwd = ((TextView) in(tip, "id_59")).getText().toString();
        assertEquals(upwd, server().account(uname).upwd);
        // No callback yet: the login result waits until the tip has been handled.
        assertTrue(game.results.isEmpty());

        // Pictures are expected in external storage's DCIM folder and counted by their .jpg names.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // id_61 saves the account picture; exactly one non-empty jpg must appear.
        click("id_61");
        assertEquals("Account info saved to your gallery.", toast());
        File[] pictures = dcim.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        JSONObject user = new JSONObject(waitForResult(game, "login ").substring("login onSuccess ".length()));
        assertEquals(uname, user.getString("uname"));
        assertTrue(sdk.isLoginSuccess());
    }

    @Test
    public void switchAccountLogsInAnotherAccount() throws Exception {
        ExampleActivity game = loggedInGame("job6first", "pwd1");
        // The second account exists only on the server, so it is typed in rather than picked from
        // the saved ones.
        server().addAccount("job6second", "pwd2");

        game.switchAccount();
        LoginDialog screen = shown(LoginDialog.class);
        ((TextView) in(screen, "id_9")).setText("job6second");
        ((TextView) in(screen, "id_10")).setText("pwd2");
        click("id_14");

        // The result goes to the switch callback alone, which the last assertion checks against
        // any login line.
        String result = waitForResult(game, "switch ");
        assertTrue(result, result.startsWith("switch onSuccess {\"uid\":\"" + server().account("job6second").uid));
        assertTrue(sdk.isLoginSuccess());
        assertFalse(game.results.stream().anyMatch(line -> line.startsWith("login ")));
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheLogoutCallback() throws Exception {
        ExampleActivity game = loggedInGame("job8user", "pwd8");

        game.logout();
        assertEquals("logout onLogoutSuc", waitForResult(game, "logout "));
        assertFalse(sdk.isLoginSuccess());
        assertFalse(UserManager.isLoggedIn());

        // The next login asks again instead of logging in from the last account.
        game.login();
        LoginDialog screen = shown(LoginDialog.class);
        // The account name is still offered, but no login happens until the player confirms.
        assertEquals("job8user", ((TextView) in(screen, "id_9")).getText().toString());
        assertFalse(sdk.isLoginSuccess());
    }

    @Test
    public void passwordChangeReplacesThePasswordOnThePlatform() throws Exception {
        ExampleActivity game = loggedInGame("job18user", "oldpwd");
        game.logout();
        game.login();
        LoginDialog screen = shown(LoginDialog.class);
        // Two clicks, id_16 and then id_17, open the change dialog from the login screen.
        click("id_16");
        click("id_17");

        PasswordChangeDialog change = shown(PasswordChangeDialog.class);
        // The dialog comes prefilled with the saved account and its current password.
        assertEquals("job18user", ((TextView) in(change, "id_110")).getText().toString());
        assertEquals("oldpwd", ((TextView) in(change, "id_111")).getText().toString());
        ((TextView) in(change, "id_112")).setText("newpwd");
        click("id_113");
        assertEquals("Password changed.", toast());
        assertFalse(change.isShowing());
        assertEquals("newpwd", server().account("job18user").upwd);

        // The old password no longer logs in; the new one, refilled into the screen, does.
        assertEquals("newpwd", ((TextView) in(screen, "id_10")).getText().toString());
        ((TextView) in(screen, "id_10")).setText("oldpwd");
        // The login screen stayed open under the change dialog and is used again directly.
        in(screen, "id_14").performClick();
        // The old password is refused with a notice rather than with a login callback.
        assertEquals("wrong password", message());
        ((TextView) in(screen, "id_10")).setText("newpwd");
        in(screen, "id_14").performClick();
        assertTrue(waitForResult(game, "login ").startsWith("login onSuccess"));
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    public void wrongPasswordEmptyFieldsAndATakenNameEndInANoticeWithoutSuccess() throws Exception {
        server().addAccount("takenuser", "rightpwd");
        ExampleActivity game = initedGame();
        LoginDialog screen = loginScreen(game);
        TextView account = in(screen, "id_9");
        TextView password = in(screen, "id_10");

        account.setText("takenuser");
        password.setText("wrongpwd");
        in(screen, "id_14").performClick();
        assertEquals("wrong password", message());
        // A single space counts as empty, so the field is trimmed before the check.
        password.setText(" ");
        in(screen, "id_14").performClick();
        assertEquals("Please enter your password.", message());
        // The password still holds a space, so the account check comes before the password check.
        account.setText("");
        in(screen, "id_14").performClick();
        assertEquals("Please enter your account.", message());

        // id_15 opens registration; id_24 and id_25 take the new name and password, and id_29
        // submits them.
        in(screen, "id_15").performClick();
        ((TextView) in(screen, "id_24")).setText("takenuser");
        ((TextView) in(screen, "id_25")).setText("otherpwd");
        in(screen, "id_29").performClick();
        assertEquals("account already exists", message());

        // Every failure leaves the screen up, sends no callback and keeps the stored password.
        assertTrue(screen.isShowing());
        assertTrue(game.results.isEmpty());
        assertFalse(sdk.isLoginSuccess());
        assertEquals("rightpwd", server().account("takenuser").upwd);
    }

    @Test
    public void closingTheScreenFailsLoginAndSwitchAsUserCancel() throws Exception {
        ExampleActivity game = initedGame();
        loginScreen(game);
        // Closing counts as a cancel for whichever call opened the screen, whether login or
        // switch.
        click("id_8");
        assertEquals("login onFail 10006 user cancel.", waitForResult(game, "login "));
        assertFalse(sdk.isLoginSuccess());

        game.switchAccount();
        shown(LoginDialog.class);
        click("id_8");
        assertEquals("switch onFail 10006 user cancel.", waitForResult(game, "switch "));
        assertFalse(sdk.isLoginSuccess());
    }

    @Test
    public void answersThatArriveAfterTheScreenIsClosedAreDropped() throws Exception {
        PlatformServer server = server();
        server.addAccount("lateuser", "latepwd");
        ExampleActivity game = initedGame();
        LoginDialog screen = loginScreen(game);
        ((TextView) in(screen, "id_9")).setText("lateuser");
        ((TextView) in(screen, "id_10")).setText("latepwd");
        int logins = server.calls(ApiEndpoints.USER_LOGIN_PATH);
        // Closing right after the tap means the login answer arrives after the screen is gone.
        in(screen, "id_14").performClick();
        in(screen, "id_8").performClick();
        assertEquals("login onFail 10006 user cancel.", waitForResult(game, "login "));
        // Waiting for the server call proves the request really went out before checking that its
        // answer was ignored.
        waitFor(() -> server.calls(ApiEndpoints.USER_LOGIN_PATH) > logins);
        SdkHost.awaitLateAnswers();
        // No dialog reopened and no login state was set by the late answer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sdk.isLoginSuccess());

        // the same for a provider's sign-in, closed before binit/index answers
        screen = loginScreen(game);
        int checks = server.calls(ApiEndpoints.BINIT_INDEX_PATH);
        in(screen, "id_22").performClick();
        in(screen, "id_8").performClick();
        assertEquals("login onFail 10006 user cancel.", waitForResult(game, "login "));
        waitFor(() -> server.calls(ApiEndpoints.BINIT_INDEX_PATH) > checks);
        SdkHost.awaitLateAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No sign-in activity was started for the provider once the answer came.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // The cancel lines were already taken by waitForResult, so any late callback would show up
        // here.
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void agreementPageOpensAndAnUntickedAgreementIsAskedBeforeRegistering() throws Exception {
        ExampleActivity game = initedGame();
        LoginDialog screen = loginScreen(game);
        CheckBox agreed = in(screen, "id_12");
        // Unticked first, to see that reading the agreement ticks it again.
        agreed.setChecked(false);
        // id_13 opens the agreement page and id_98 closes it.
        click("id_13");
        WebPageDialog page = shown(WebPageDialog.class);
        click("id_98");
        assertFalse(page.isShowing());
        assertTrue(agreed.isChecked());

        in(screen, "id_15").performClick();
        ((TextView) in(screen, "id_24")).setText("agreeuser");
        ((TextView) in(screen, "id_25")).setText("agreepwd");
        ((CheckBox) in(screen, "id_27")).setChecked(false);
        // With the registration box unticked, submitting opens the agreement instead of
        // registering.
        in(screen, "id_29").performClick();
        shown(WebPageDialog.class);
        // Nothing is registered while the page is open.
        assertNull(server().account("agreeuser"));
        click("id_98");
        assertTrue(((CheckBox) in(screen, "id_27")).isChecked());
        // Closing the page ticks the box and carries on with the registration and login.
        assertTrue(waitForResult(game, "login ").startsWith("login onSuccess"));
        assertEquals("agreepwd", server().account("agreeuser").upwd);
    }

    @Test
    public void guestFollowsTheServerSwitchesAndLogsInTheSavedGuestAgain() throws Exception {
        // The finally block resets the server switches and the reg tip flag, so they cannot leak
        // into later tests.
        try {
            // The guest button follows the guest switch (is_yk_login), the LINE button its own.
            server().initConfig.put("is_yk_login", 0);
            LoginDialog screen = loginScreen(initedGame());
            // id_18 is hidden while the guest switch is off, and id_120 stays visible.
            assertEquals(View.GONE, in(screen, "id_18").getVisibility());
            assertEquals(View.VISIBLE, in(screen, "id_120").getVisibility());
            click("id_8");

            // With the guest password tip closed, a guest logs in without the tip.
            server().initConfig.put("is_yk_login", 1);
            server().initConfig.put("is_close_visiterreg_pwd", "1");
            ExampleActivity game = initedGame();
            SdkStore.saveGuestData("");
            screen = loginScreen(game);
            assertEquals(View.VISIBLE, in(screen, "id_18").getVisibility());
            click("id_21");
            // substring(16) drops "login onSuccess ", which is 16 characters long.
            JSONObject guest = new JSONObject(waitForResult(game, "login ").substring(16));
            assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterTipDialog);
            assertEquals(guest.getString("uid"), server().account(guest.getString("uname")).uid);

            // The saved guest logs in again, without asking for a guest (and its tip) anew.
            SdkStore.setRegTipEnabled(true);
            // The tip was re-enabled before this repeat, so its absence below shows that the saved
            // guest skips it.
            game.logout();
            loginScreen(game);
            click("id_21");
            String again = waitForResult(game, "login ");
            assertTrue(again, again.startsWith("login onSuccess {\"uid\":\"" + guest.getString("uid")));
            assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterTipDialog);
        } finally {
            server().initConfig.remove("is_close_visiterreg_pwd");
            server().initConfig.put("is_yk_login", 1);
            SdkStore.setRegTipEnabled(true);
        }
    }

    @Test
    public void passwordChangeRefusesTheSamePasswordAndAWrongOldOne() throws Exception {
        ExampleActivity game = loggedInGame("samepwduser", "samepwd");
        game.logout();
        loginScreen(game);
        click("id_16");
        click("id_17");
        PasswordChangeDialog change = shown(PasswordChangeDialog.class);

        ((TextView) in(change, "id_112")).setText("samepwd");
        // Matching the old password is refused with a toast before any server change.
        click("id_113");
        assertEquals("The new password must differ from the current one.", toast());
        ((TextView) in(change, "id_111")).setText("notmypwd");
        ((TextView) in(change, "id_112")).setText("otherpwd");
        // A wrong old password is refused too; the dialog stays open and the server keeps the old
        // password.
        click("id_113");
        assertEquals("old password is wrong", toast());

        assertTrue(change.isShowing());
        assertEquals("samepwd", server().account("samepwduser").upwd);
    }
}
