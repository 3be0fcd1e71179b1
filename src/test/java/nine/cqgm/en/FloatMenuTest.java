/*
 * Logs in fresh accounts against the stub platform server and inspects the float ball, its bubble
 * and its menu as child views of the game's content frame. Helpers find the ball, the bubble and
 * the BallMenuView by type, find menu rows by their title text, and resolve view ids by resource
 * name at run time. For a click that opens a page, the test builds the started WebActivity and
 * reads the URL its WebView loaded. Because the menu ignores a click within a second of the
 * previous one, the tests call pauseClicks before each click that should count.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.loggedInGame;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.SdkStore;
import com.core.sdk.confirm.FloatBallEvent;
import com.core.sdk.event.EventBus;
import com.core.sdk.fw.view.BallMenuView;
import com.core.sdk.user.UserManager;
import com.core.sdk.web.WebActivity;

import example.ExampleActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Job 17: the float ball after login and its menu from game/bubbleinfo, game/xfcconfig and game/xfcbuttonconf. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    /** Each test registers its own account, so the login screen shows, as after a logout. */
    @Before
    public void loginScreenNext() {
        SdkStore.setLoginDialogForced(true);
    }

    @Test
    public void menuOpensItsPagesAndLogsOut() throws Exception {
        PlatformServer server = SdkHost.server();
        ExampleActivity game = loggedInGame("ballmenu1", "secret1");
        String uid = server.account("ballmenu1").uid;
        // Records the logout callback as a result line, so waitForResult can see the menu's Log
        // out reach the game.
        NineCqGmEnMainSDK.getInstance().addLogoutCallbackNineCqGmEn(() -> game.results.add("logout onLogoutSuc"));

        View ball = child(game, ImageView.class);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // game/bubbleinfo's bubble over the ball
        TextView bubble = child(game, TextView.class);
        assertEquals("New", bubble.getText().toString());
        // Color.parseColor turns #FFFFFF into the int 0xFFFFFFFF (opaque white), which is the
        // value the TextView reports.
        assertEquals(Color.parseColor("#FFFFFF"), bubble.getCurrentTextColor());
        ball.performClick();
        // The list order is the menu's row order, which item() relies on to pick a row by index.
        assertEquals(List.of("Customer service", "Gift center", "Notice", "Log out"), titles(menu(game)));

        pauseClicks();   // an earlier test may have clicked the menu within the second
        item(game, "Notice").performClick();
        // The notice URL is the server's base URL plus the page path, id=3 and the
        // screenOrientation and isLinkIos parameters.
        assertEquals(server.baseUrl() + "/page/notice?id=3&screenOrientation=2&isLinkIos=1", startedPage(game));

        pauseClicks();
        item(game, "Customer service").performClick();
        // This page is started asynchronously, so the test waits until an activity has been
        // started before reading it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(server.baseUrl() + "/page/customer?uid=" + uid + "&screenOrientation=2&isLinkIos=1", startedPage(game));

        pauseClicks();
        item(game, "Log out").performClick();
        // id_31 confirms the logout prompt; without it no logout callback arrives.
        click("id_31");
        assertEquals("logout onLogoutSuc", waitForResult(game, "logout "));
        assertFalse(NineCqGmEnMainSDK.getInstance().isLoginSuccess());
        assertFalse(UserManager.isLoggedIn());
        // Logout hides the ball and the bubble but keeps them in the frame, while the menu view is
        // removed.
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());
        assertNull(menu(game));
    }

    @Test
    public void ballFollowsTheGamesLogoutAndTheXfcSwitch() throws Exception {
        ExampleActivity game = loggedInGame("ballmenu2", "secret2");
        View ball = child(game, ImageView.class);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // A logout by the game itself, not through the menu, also hides the ball.
        game.logout();
        assertEquals(View.GONE, ball.getVisibility());

        PlatformServer server = SdkHost.server();
        // With is_xfc set to "0", a fresh login adds no ball at all. The finally block restores
        // the flag so later tests still get one.
        server.initConfig.put("is_xfc", "0");
        try {
            assertNull(child(loggedInGame("ballmenu3", "secret3"), ImageView.class));
        } finally {
            server.initConfig.put("is_xfc", "1");
        }
    }

    @Test
    public void redDotsRefusedButtonsPauseAndDestroy() throws Exception {
        PlatformServer server = SdkHost.server();
        ExampleActivity game = loggedInGame("ballmenu4", "secret4");
        View ball = child(game, ImageView.class);
        ball.performClick();
        // Notice starts with its red dot shown, and Customer service starts without one.
        assertEquals(View.VISIBLE, redDot(game, "Notice").getVisibility());
        assertEquals(View.GONE, redDot(game, "Customer service").getVisibility());
        item(game, "Notice").performClick();
        // Takes the Notice page off the queue, so the later assertNull sees only what the
        // gift-center click starts.
        shadowOf(game).getNextStartedActivity();
        // Clicking the ball twice brings the menu back before the Notice dot is read again after
        // its page was opened.
        ball.performClick();
        ball.performClick();
        assertEquals(View.GONE, redDot(game, "Notice").getVisibility());

        // A button the platform no longer serves shows its message and opens nothing.
        server.initConfig.put("is_open_gift_center", 0);
        try {
            pauseClicks();
            item(game, "Gift center").performClick();
            // The toast is shown asynchronously, so the test waits for its text before checking
            // that no activity was started.
            waitFor(() -> "unknown menu button".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(game).getNextStartedActivity());
        } finally {
            // Restored in finally so that a failed check does not leave the gift center off for
            // other tests.
            server.initConfig.put("is_open_gift_center", 1);
        }

        NineCqGmEnMainSDK.getInstance().onPauseNineCqGmEn(game);
        // Pause removes the open menu.
        assertNull(menu(game));
        NineCqGmEnMainSDK.getInstance().onResumeNineCqGmEn(game);
        NineCqGmEnMainSDK.getInstance().onDestroyNineCqGmEn(game);
        // After destroy the ball is gone, and a later show event on the bus does not bring it
        // back.
        assertNull(child(game, ImageView.class));
        EventBus.getInstance().post(FloatBallEvent.show());
        assertNull(child(game, ImageView.class));
    }

    private static View redDot(ExampleActivity game, String title) {
        // The red dot is looked up in the row's parent, as a sibling of the clickable item, with
        // its id resolved from the decor view's resources.
        return ((View) item(game, title).getParent()).findViewById(id(game.getWindow().getDecorView(), "id_3"));
    }

    /** The float window's view of that type over the game: the ball, or the bubble. */
    private static <T extends View> T child(ExampleActivity game, Class<T> type) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Returns the first matching child in drawing order, or null when none matches; the tests
        // use null to assert absence.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Null when no menu is open; titles() and item() assume it is not null.
     */
    private static BallMenuView menu(ExampleActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BallMenuView) {
                return (BallMenuView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The menu's first child holds one row per button, and each row's title is the TextView with
     * the id named id_2.
     */
    private static List<String> titles(BallMenuView menu) {
        List<String> titles = new ArrayList<>();
        ViewGroup rows = (ViewGroup) menu.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(id(menu, "id_2"))).getText().toString());
        }
        return titles;
    }

    /** The clickable row of the menu item with that title. */
    private static View item(ExampleActivity game, String title) {
        BallMenuView menu = menu(game);
        ViewGroup rows = (ViewGroup) menu.getChildAt(0);
        // A title that is not in the menu gives index -1, getChildAt(-1) returns null, and the
        // next call then throws a NullPointerException.
        int index = titles(menu).indexOf(title);
        return rows.getChildAt(index).findViewById(id(menu, "id_0"));
    }

    private static int id(View view, String key) {
        // getIdentifier returns 0 when the app's package has no id of that name.
        return view.getResources().getIdentifier(key, "id", view.getContext().getPackageName());
    }

    /** Opens the page the menu started, as the system would, and gives the URL its WebView loaded. */
    private static String startedPage(ExampleActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Any started activity other than WebActivity fails here.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page's WebView is the first child of its content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The menu drops a click that comes within a second of the last one. */
    private static void pauseClicks() throws InterruptedException {
        // 1100 ms clears the one-second window with 100 ms to spare.
        Thread.sleep(1100);
    }
}
