/*
 * Test helpers that bring the example game to a known state (started, inited or logged in) by
 * driving Robolectric's main looper and the dialog shown last. server() starts one PlatformServer,
 * keeps it in a static field and points the SDK at it again on every call. initedGame builds on
 * startGame, and loggedInGame builds on initedGame; each blocks in waitForResult, which polls
 * game.results while idling the looper. view and click look widgets up by resource name in the
 * dialog shown last, so they work only while a dialog is showing.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.core.sdk.SdkStore;

import example.ExampleActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.platform.PlatformServer;

/** The host side of the tests: the platform stand-in, the example game, and waiting on the main looper. */
public final class SdkHost {
    /**
     * Static, so every test in the JVM shares the same server and its stored data; nothing in this
     * class stops it.
     */
    private static PlatformServer server;

    private SdkHost() {
    }

    /** The platform stand-in, started once per test JVM, with the SDK pointed at it. */
    public static PlatformServer server() throws IOException {
        if (server == null) {
            server = PlatformServer.start();
        }
        // Runs on every call, not just after the first start, so each caller sets the SDK's host
        // settings again before using them.
        server.pointSdkAt();
        return server;
    }

    /** Starts the game on a device whose shared storage is mounted (the guest tip saves its picture there). */
    public static ExampleActivity startGame() {
        // Set before the activity is built, so it is already in effect during the activity's
        // setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /** Starts the game and runs init against the stand-in until the game hears its result. */
    public static ExampleActivity initedGame() throws IOException {
        // Called for its side effects: the server must be running and the SDK pointed at it before
        // init sends anything.
        server();
        ExampleActivity game = startGame();
        game.init();
        // The trailing space keeps the prefix from matching lines that merely begin with the
        // letters of init.
        String result = waitForResult(game, "init ");
        // Any other init line, such as a failure, fails the test with that line as the message.
        if (!result.startsWith("init onSuccess")) {
            throw new AssertionError(result);
        }
        return game;
    }

    /** Inits, opens the login screen and registers a new account there; the game is then logged in. */
    public static ExampleActivity loggedInGame(String uname, String upwd) throws IOException {
        ExampleActivity game = initedGame();
        // as after a logout, so the login screen opens even when an earlier test left a last login
        SdkStore.setLoginDialogForced(true);
        game.login();
        // Each step acts on whichever dialog is showing at that moment, so the order matters: the
        // fields filled next must be in the dialog this click leaves showing.
        click("id_15");
        SdkHost.<TextView>view("id_24").setText(uname);
        SdkHost.<TextView>view("id_25").setText(upwd);
        // Set directly rather than clicked, so it ends checked whatever its starting state.
        SdkHost.<CheckBox>view("id_27").setChecked(true);
        click("id_29");
        String result = waitForResult(game, "login ");
        if (!result.startsWith("login onSuccess")) {
            throw new AssertionError(result);
        }
        return game;
    }

    /** The dialog shown last. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it must also still be showing.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** The view that a layout names by its key, e.g. "id_36", in the dialog shown last. */
    public static <T extends View> T view(String key) {
        Dialog dialog = shownDialog();
        Context context = dialog.getContext();
        // The type T comes only from the caller, so a view of another class fails with
        // ClassCastException where the caller uses it.
        return dialog.findViewById(context.getResources().getIdentifier(key, "id", context.getPackageName()));
    }

    public static void click(String key) {
        // If the name matches no view in the shown dialog, findViewById gives null and this throws
        // NullPointerException.
        view(key).performClick();
    }

    /**
     * Lets the main looper finish what the test left pending (a dialog's layout pass, say). Robolectric
     * clears the looper between tests, and a later init would then fail to dismiss that dialog.
     */
    public static void settle() {
        // Moves the looper's clock on by 500 ms and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Gives an answer the platform has already sent time to reach the main looper, and runs it. */
    public static void awaitLateAnswers() throws InterruptedException {
        // A real sleep, so other threads have time to post to the main looper; an answer that
        // takes longer than 300 ms is not run here.
        Thread.sleep(300);
        settle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, separate from the looper's clock, which idleFor moves ahead much
        // faster.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked first, so one that already holds returns without running the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper's clock 100 ms so delayed tasks fall due, and the short
            // sleep gives background threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the game's first result line, not yet taken, that starts with the prefix, and takes it. */
    public static String waitForResult(ExampleActivity game, String prefix) {
        // A one-element array because the lambda may only capture effectively final locals, yet
        // must hand the matched line back.
        String[] found = new String[1];
        waitFor(() -> {
            for (int i = 0; i < game.results.size(); i++) {
                if (game.results.get(i).startsWith(prefix)) {
                    // Removing the line consumes it, so a later wait on the same prefix needs a
                    // new line; the earliest matching line in the list wins.
                    found[0] = game.results.remove(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
