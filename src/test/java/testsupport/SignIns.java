/*
 * Helpers for sign-in tests, built on SdkHost: they open the login screen, answer activities the
 * SDK starts for a result, and produce a game logged in as the device's guest. Dialogs are
 * recognised by the simple class name of the dialog shown last. All waiting goes through
 * SdkHost.waitFor, so each helper runs the main looper until its condition holds or 20 seconds
 * pass.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.IOException;

import example.ExampleActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The sign-in side of the tests: the login screen, the screens a provider starts, a guest game. */
public final class SignIns {
    private SignIns() {
    }

    /** Logs out, so the next login shows the login screen, then opens it. */
    public static void loginScreen(ExampleActivity game) {
        game.logout();
        game.login();
        SdkHost.waitFor(() -> isShowing("LoginDialog"));
    }

    /** Answers, with this result code, the screen the activity started last for a result; returns its intent. */
    public static Intent answerStartedForResult(Activity activity, int resultCode) {
        SdkHost.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Entries are taken off the list as they are read, so skipped ones are gone for later
        // calls too.
        while (started.requestCode < 0) {   // a plain startActivity is listed here too
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The result reaches the activity with this code and an empty data intent; the started
        // intent is returned so the test can check what was asked for.
        shadowOf(activity).receiveResult(started.intent, resultCode, new Intent());
        return started.intent;
    }

    /** Inits and logs in as this device's guest through the login screen's guest button. */
    public static ExampleActivity guestGame() throws IOException {
        ExampleActivity game = SdkHost.initedGame();
        loginScreen(game);
        SdkHost.click("id_21");
        // the first guest login shows the register tip with the new account; later ones log straight in
        SdkHost.waitFor(() -> isShowing("RegisterTipDialog") || game.results.stream().anyMatch(r -> r.startsWith("login ")));
        // Checked again because the wait may have ended on a login result instead of the tip.
        if (isShowing("RegisterTipDialog")) {
            SdkHost.click("id_61");
        }
        String result = SdkHost.waitForResult(game, "login ");
        if (!result.startsWith("login onSuccess")) {
            throw new AssertionError(result);
        }
        return game;
    }

    public static boolean isShowing(String dialogClass) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the simple name is compared, so dialog classes with the same name in different
        // packages match alike.
        return dialog != null && dialog.isShowing() && dialog.getClass().getSimpleName().equals(dialogClass);
    }
}
