/*
 * Opens the game's exit dialog twice. The first time, the id_35 button dismisses it and reports a
 * 10005 cancel failure. The second time, the id_34 button reports a successful exit. The order
 * matters because a completed exit unregisters the SDK's result relay, so nothing could be heard
 * after it.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.shownDialog;
import static testsupport.SdkHost.startGame;
import static testsupport.SdkHost.waitForResult;

import android.app.Dialog;

import example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the game exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void secondButtonCancelsAndFirstButtonExits() {
        ExampleActivity game = startGame();

        game.exit();
        Dialog dialog = shownDialog();
        click("id_35");
        assertFalse(dialog.isShowing());
        assertEquals("exit onFail 10005 user cancel.", waitForResult(game, "exit "));

        // Exiting unregisters the SDK's result relay, so it comes last.
        game.exit();
        click("id_34");
        assertEquals("exit onSuccess exit success.", waitForResult(game, "exit "));
    }
}
