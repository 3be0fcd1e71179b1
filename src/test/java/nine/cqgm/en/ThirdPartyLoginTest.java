/*
 * Exercises each third-party login from the SDK's login screen. The test sets the account the
 * provider's SDK will hand back, opens the screen, clicks that provider's button, answers any
 * started sign-in activity, and reads the JSON user from the game's login result. Each success is
 * checked against the platform server's bindings, keyed as btype:provider id, whose value must be
 * the returned uid. Further cases cover a Google sign-in that fails despite a stale last account,
 * LINE surviving recreation of its auth activity, VK reusing its session, a cancelled Facebook
 * sign-in, and Kakao falling back to the saved password once the platform turns it off.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.server;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;
import static testsupport.SignIns.answerStartedForResult;
import static testsupport.SignIns.loginScreen;

import android.app.Activity;
import android.content.Intent;

import com.core.sdk.user.helper.line.LineAuthActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.vk.id.AccessToken;
import com.vk.id.VKID;

import api.ApiEndpoints;
import example.ExampleActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/**
 * Job 5: third-party logins from the login screen, signed in on the provider's stand-in, then logged
 * in on the platform with self/loginreg. Buttons (see LoginDialog.onClick): id_22 Google, id_23
 * Facebook, id_121 LINE, id_123 Kakao, id_127 VK.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private static JSONObject loggedIn(ExampleActivity game) throws Exception {
        // Waits for the login line and returns the user JSON after the "login onSuccess " prefix.
        // A failed login fails the test with the whole line as its message, and the SDK must also
        // agree that it is logged in.
        String result = waitForResult(game, "login ");
        assertTrue(result, result.startsWith("login onSuccess "));
        assertTrue(NineCqGmEnMainSDK.getInstance().isLoginSuccess());
        return new JSONObject(result.substring("login onSuccess ".length()));
    }

    @Test
    public void googleSignInFinishesThroughTheGamesActivityResult() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = initedGame();
        // A sign-in that fails fails, though an earlier session left an account signed in.
        GoogleSignIn.setSignedInAccount(null);
        // The last account stays set so the test shows the SDK does not fall back on it: g-500
        // must never be bound.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("g-500", "Old", "Account", "old@example.com"));
        loginScreen(game);
        click("id_22");
        answerStartedForResult(game, Activity.RESULT_OK);
        // The screen answered RESULT_OK, yet with no signed-in account the SDK still reports
        // 10005.
        assertTrue(waitForResult(game, "login ").startsWith("login onFail 10005"));
        assertFalse(server.bindings().containsKey("1:g-500"));

        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("g-501", "Gina", "Park", "gina@example.com"));
        loginScreen(game);

        click("id_22");
        // the sign-in screen answers the game, which hands the result on through onActivityResultNineCqGmEn
        answerStartedForResult(game, Activity.RESULT_OK);

        JSONObject user = loggedIn(game);
        assertEquals("1", user.getString("btype"));
        // The binding's value is the uid the game was given, so the login went through that
        // binding; btype 1 is Google's.
        assertEquals(user.getString("uid"), server.bindings().get("1:g-501"));
    }

    @Test
    public void lineSignsInWithTheChannelIdInitHandsOn() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = initedGame();
        LineLoginApi.setSignedInAccount(new LineProfile("l-502", "Lee"), new LineAccessToken("line-token-502"),
                new LineIdToken("lee@example.com"));
        loginScreen(game);

        click("id_121");
        // The LINE button starts LineAuthActivity from the game, and Robolectric only records that
        // start, so the test builds the activity itself.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent started = shadowOf(game).getNextStartedActivity();
        shadowOf(game).getNextStartedActivityForResult();   // the same start, listed there too
        assertEquals(LineAuthActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LineAuthActivity> auth = Robolectric.buildActivity(LineAuthActivity.class, started).setup();
        // turned while LINE's screen shows: the new activity waits for the login already started
        auth.recreate();
        // Answering LINE's own login screen returns the intent that screen was started with, so
        // its channelId extra can be compared.
        Intent lineLogin = answerStartedForResult(auth.get(), Activity.RESULT_OK);
        // channelId comes from line_channel_id in the init answer, which is why this login needs
        // init to have run.
        assertEquals(server.initConfig.get("line_channel_id"), lineLogin.getStringExtra("channelId"));
        // After recreate, the new activity must not start LINE's login a second time; the null
        // proves there was only one start.
        assertNull(shadowOf(auth.get()).getNextStartedActivityForResult());
        assertTrue(auth.get().isFinishing());

        JSONObject user = loggedIn(game);
        assertEquals("7", user.getString("btype"));
        // LINE's binding, btype 7, is keyed by the access token and not by the profile id.
        assertEquals(user.getString("uid"), server.bindings().get("7:line-token-502"));
    }

    @Test
    public void vkSignsInOnceInitHasSetItUp() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = initedGame();
        // 503L is the VK user id that the binding below is keyed by, under btype 14.
        VKID.setSignedInAccount(new AccessToken("vk-token", "vk-id-token", 503L));
        loginScreen(game);

        click("id_127");

        JSONObject user = loggedIn(game);
        assertEquals("14", user.getString("btype"));
        assertEquals(user.getString("uid"), server.bindings().get("14:503"));

        // Not logged out: the next login signs in with VK again, and with nothing else.
        int logins = server.calls(ApiEndpoints.SELF_LOGIN_REG_PATH);
        game.login();
        assertEquals(user.getString("uid"), loggedIn(game).getString("uid"));
        // Gives late answers time to arrive, so a second login request or result would show in the
        // checks below.
        SdkHost.awaitLateAnswers();
        assertEquals(1, server.calls(ApiEndpoints.SELF_LOGIN_REG_PATH) - logins);
        // loggedIn() has already read the relogin's line, so any login line left over would be a
        // duplicate result.
        assertFalse(game.results.stream().anyMatch(line -> line.startsWith("login ")));
    }

    @Test
    public void withNoAccountOnTheProviderTheSignInCancelsAndNothingLogsIn() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = initedGame();
        // With no Facebook account the sign-in screen is answered as cancelled, which the SDK
        // reports as 10006.
        LoginManager.setSignedInAccount(null, null);
        loginScreen(game);
        int accounts = server.accounts().size();

        click("id_23");
        answerStartedForResult(game, Activity.RESULT_CANCELED);

        assertEquals("login onFail 10006 facebook login fail, user cancel.", waitForResult(game, "login "));
        assertFalse(NineCqGmEnMainSDK.getInstance().isLoginSuccess());
        // The unchanged account count shows that a cancelled sign-in creates nothing on the
        // platform.
        assertEquals(accounts, server.accounts().size());
    }

    @Test
    public void whenThePlatformClosesAProviderItsLastAccountLogsInWithItsPassword() throws Exception {
        PlatformServer server = server();
        ExampleActivity game = initedGame();
        // the email still needs the user's consent: the SDK asks for it, then logs in
        UserApiClient.setSignedInAccount(new OAuthToken("kakao-token", Collections.singletonList("profile")),
                new User(504L, new Account(true, false, false, false, false, false, false)));
        loginScreen(game);
        click("id_123");
        JSONObject kakaoUser = loggedIn(game);
        // Kakao binds under btype 8 with Kakao user id 504.
        assertEquals(kakaoUser.getString("uid"), server.bindings().get("8:504"));

        // 0 turns Kakao login off in the init answer. It is put back to 1 in finally because the
        // server's init config is shared with later tests.
        server.initConfig.put("is_kakao_login", 0);
        try {
            // With no Kakao account either, success can only come from the saved account's
            // password login.
            UserApiClient.setSignedInAccount(null, null);
            loginScreen(game);
            click("id_123");   // binit/index refuses: the saved Kakao account logs in with user/login
            assertEquals(kakaoUser.getString("uid"), loggedIn(game).getString("uid"));
        } finally {
            server.initConfig.put("is_kakao_login", 1);
        }
    }
}
