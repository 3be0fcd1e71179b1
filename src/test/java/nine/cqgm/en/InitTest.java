/*
 * Runs the SDK's init against the stub platform server and checks its outcomes. A normal init
 * stores a device id and can run again without doubling the float ball. An empty game code is
 * rejected with an exception. With no active network, a notice is shown and init then fails with
 * code 10002. Outcomes are read as "init ..." lines from the game's results.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.initedGame;
import static testsupport.SdkHost.startGame;
import static testsupport.SdkHost.waitForResult;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.sdk.SdkStore;
import com.core.sdk.confirm.FloatBallEvent;
import com.core.sdk.event.EventBus;

import example.ExampleActivity;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

/** Job 2: init through the network check, /default/conf, the init flow and billing setup. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initSucceedsAgainstThePlatformAndCanRunAgain() throws Exception {
        ExampleActivity game = initedGame();
        // The device id the platform issued on gatinit/index is what later requests send as duid.
        assertFalse(SdkStore.getDeviceId().isEmpty());

        game.init();
        // The second init must succeed too, not only the one initedGame already ran.
        assertTrue(waitForResult(game, "init ").startsWith("init onSuccess"));
        // the second init's float window replaces the first: one ball when the game shows it
        EventBus.getInstance().post(FloatBallEvent.show());
        ViewGroup screen = game.findViewById(android.R.id.content);
        // Counts the ImageView children of the content frame; two float windows left behind would
        // give 2 instead of 1.
        assertEquals(1, IntStream.range(0, screen.getChildCount()).filter(i -> screen.getChildAt(i) instanceof ImageView).count());
    }

    @Test
    public void emptyGameCodeThrows() {
        ExampleActivity game = startGame();
        try {
            // Called directly with an empty code, not through game.init(), so the SDK's own
            // argument check is what throws.
            NineCqGmEnMainSDK.getInstance().initNineCqGmEn(game, "", game.printing("init"));
            fail("an empty game code must throw");
        } catch (RuntimeException expected) {
            // Only the message's mention of sdkInit is checked, not its full text.
            assertTrue(expected.getMessage().contains("sdkInit"));
        }
    }

    @Test
    public void offlineShowsTheNetworkNoticeThenFailsWith10002() throws Exception {
        SdkHost.server();
        ExampleActivity game = startGame();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        game.init();
        assertEquals("网络异常，请检查网络设置！", SdkHost.<TextView>view("id_37").getText().toString());
        // id_36 dismisses the network notice, and the 10002 failure is read only after that click.
        click("id_36");
        assertEquals("init onFail 10002 network error. please check.", waitForResult(game, "init "));
    }
}
