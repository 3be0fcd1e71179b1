/*
 * Runs the example end to end under Robolectric. It starts a local platform server, points the SDK
 * at it and builds an ExampleActivity through its full setup lifecycle. It then calls init and
 * pumps the main looper until a result is reported. Next it calls login and pumps until a dialog
 * is showing, then stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;

/**
 * The start: `mvn -B test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false`. Starts the
 * platform stand-in, lets Robolectric start NineCqGmEnApplication and the example game, runs init, then
 * opens the login screen, printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        server.pointSdkAt();
        System.out.println("[example] platform stand-in at " + server.baseUrl());

        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        game.init();
        // init answers asynchronously, so the looper has to be advanced here, or login could start
        // before init has answered.
        runUntil(() -> !game.results.isEmpty());
        game.login();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("[example] showing " + shown.getClass().getName());
        server.stop();
    }

    /**
     * Advances the main looper by 100 ms per round and sleeps 10 ms so other threads can post
     * back. It stops when done is true or after 20 seconds of wall time, and it returns quietly on
     * timeout.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
