/*
 * Checks account binding for a logged-in guest against the stub platform server. A Facebook bind
 * from the bind dialog succeeds and records the binding. A Google account that another user
 * already owns is refused with the platform's message. Each bind starts a provider sign-in for
 * result, which answerStartedForResult completes, and the outcome arrives as a "bind ..." line in
 * the game's results. Bindings are read back from the server under keys such as 2:f-601 and
 * 1:g-602.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.server;
import static testsupport.SdkHost.waitForResult;
import static testsupport.SignIns.answerStartedForResult;
import static testsupport.SignIns.guestGame;
import static testsupport.SignIns.isShowing;
import static testsupport.SignIns.loginScreen;

import android.app.Activity;
import android.widget.TextView;

import com.core.sdk.CoreQuantity;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import example.ExampleActivity;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Job 7: a logged-in guest binds a provider account (bind dialog, bind/visiter). */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    @Test
    public void guestBindsFacebookFromTheBindDialog() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = guestGame();
        // The Facebook stub must hold a signed-in token and profile before the bind, because the
        // bound id f-601 comes from this Profile. The token expires an hour after now.
        LoginManager.setSignedInAccount(
                new AccessToken("fb-token-601", Collections.singletonList("email"), new Date(System.currentTimeMillis() + 3600_000L), new Date()),
                new Profile("f-601", "Fay", null, "Lin", "Fay Lin", null));

        game.bind(CoreQuantity.BIND_ALL);
        assertTrue(isShowing("BindDialog"));
        // The click starts the provider sign-in for result, and the next line answers it with
        // RESULT_OK.
        click("id_69");
        answerStartedForResult(game, Activity.RESULT_OK);

        String result = waitForResult(game, "bind ");
        assertTrue(result, result.startsWith("bind onSuccess "));
        // Strips the "bind onSuccess " prefix so the user JSON printed by the callback can be
        // parsed.
        JSONObject user = new JSONObject(result.substring("bind onSuccess ".length()));
        // The bound user is still the guest account, now marked with bind equal to "1".
        assertTrue(user.getString("uname").startsWith("guest"));
        assertEquals("1", user.getString("bind"));
        assertEquals(user.getString("uid"), server.bindings().get("2:f-601"));
        assertFalse(isShowing("BindDialog"));
    }

    @Test
    public void closingAnswersNothingAndARefusedBindFailsWithThePlatformsMessage() throws Exception {
        PlatformServer server = server();
        // Set before the other game logs in with Google, so that user owns g-602 before the guest
        // tries to bind it.
        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("g-602", "Gus", "Kim", "gus@example.com"));
        ExampleActivity other = initedGame();
        loginScreen(other);
        click("id_22");
        answerStartedForResult(other, Activity.RESULT_OK);
        // Keeps the other user's uid to prove later that the refused bind left the existing
        // binding untouched.
        String otherUid = new JSONObject(waitForResult(other, "login onSuccess ").substring("login onSuccess ".length())).getString("uid");

        ExampleActivity game = guestGame();
        game.bind(CoreQuantity.BIND_ALL);
        // id_72 closes the bind dialog; the check at the end shows that closing sends no bind
        // callback.
        click("id_72");
        assertFalse(isShowing("BindDialog"));

        game.bind(CoreQuantity.BIND_GP);   // the Google account already belongs to the other user
        answerStartedForResult(game, Activity.RESULT_OK);
        // Failure code 10001 carries the platform's text verbatim, and the same text appears in
        // the id_37 view.
        assertEquals("bind onFail 10001 this account is already bound to another user", waitForResult(game, "bind "));
        assertEquals("this account is already bound to another user", SdkHost.<TextView>view("id_37").getText().toString());
        assertEquals(otherUid, server.bindings().get("1:g-602"));
        assertFalse("closing the dialog answered nothing", game.results.stream().anyMatch(r -> r.startsWith("bind ")));

        game.logout();
        // After logout the bind is rejected with 10005.
        game.bind(CoreQuantity.BIND_ALL);
        assertEquals("bind onFail 10005 sdk not login.", waitForResult(game, "bind "));
    }
}
