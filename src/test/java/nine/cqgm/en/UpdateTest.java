/*
 * Checks the app update that the init answer can ask for. The test puts utype, uurl and uct into
 * the server's init config, runs init, and works the UpdateDialog and the dialogs that follow it,
 * finding views by resource name. Type 3 cannot be cancelled: it downloads, hands the file to the
 * installer, and init reports only after the dialog goes. Type 2 can be cancelled, offers a retry
 * after a failed download, and can be left. Type 1 shows nothing. noUpdate removes the three keys
 * after every test, since the server's init config outlives a test.
 */
package nine.cqgm.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SdkHost.click;
import static testsupport.SdkHost.shownDialog;
import static testsupport.SdkHost.startGame;
import static testsupport.SdkHost.waitFor;
import static testsupport.SdkHost.waitForResult;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.sdk.dialog.UpdateDialog;

import example.ExampleActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.platform.PlatformServer;
import testsupport.SdkHost;

/** Job 19: the update the init answer asks for, downloaded from the stand-in and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Assigned in updateAsked or by the test itself; noUpdate dereferences it, so every test must
     * set it first.
     */
    private PlatformServer server;

    @After
    public void noUpdate() {
        server.initConfig.remove("utype");
        server.initConfig.remove("uurl");
        server.initConfig.remove("uct");
    }

    /** Inits with an update of that type and waits for its dialog. */
    private UpdateDialog updateAsked(ExampleActivity game, int type, String path) throws Exception {
        server = SdkHost.server();
        server.initConfig.put("utype", type);
        // The URL points at the local server, so the download path decides whether there is a file
        // to fetch.
        server.initConfig.put("uurl", server.baseUrl() + path);
        server.initConfig.put("uct", "Version 2.0");
        // init runs only after the config is set, so its answer carries the update.
        game.init();
        // Waits only for the dialog to exist; shownDialog() then returns it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) shownDialog();
    }

    /**
     * Reads views from the given dialog, even after a newer dialog covers it.
     */
    private static View view(Dialog dialog, String key) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(key, "id", dialog.getContext().getPackageName()));
    }

    /**
     * Resolves a string resource by name, so the expected texts follow the SDK's own resources.
     */
    private static String text(ExampleActivity game, String key) {
        return game.getString(game.getResources().getIdentifier(key, "string", game.getPackageName()));
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstallsThroughTheFileProvider() throws Exception {
        ExampleActivity game = startGame();
        UpdateDialog update = updateAsked(game, 3, "/download/game-2.0.apk");
        assertEquals("Version 2.0", SdkHost.<TextView>view("id_49").getText().toString());
        // For type 3, id_53 is hidden and the dialog cannot be cancelled.
        assertEquals(View.GONE, SdkHost.<View>view("id_53").getVisibility());
        assertFalse(shadowOf(update).isCancelable());

        click("id_52");
        // Not on Wi-Fi: a forced update only tells the player it will use mobile data.
        assertEquals(text(game, "str_1"), SdkHost.<TextView>view("id_37").getText().toString());
        click("id_36");
        // A new dialog replacing the notice marks the end of the download; it shows str_10.
        waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(game, "str_10"), SdkHost.<TextView>view("id_37").getText().toString());
        // The update dialog's bar and size text, read after the download, show it complete.
        assertEquals(100, ((ProgressBar) view(update, "id_54")).getProgress());
        assertEquals("19KB/19KB", ((TextView) view(update, "id_56")).getText().toString());
        // The file lands in the app's external "update" dir, named after the last path segment of
        // uurl.
        File apk = new File(game.getExternalFilesDir("update"), "game-2.0.apk");
        assertEquals(PlatformServer.DOWNLOAD_SIZE, apk.length());

        click("id_36");
        // The installer is opened on a content URI from the file provider, with read permission
        // granted and a new task.
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://com.welrato.breath.fileProvider/update/game-2.0.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
        // The forced update stays up, and init waits on it.
        assertTrue(update.isShowing());
        assertTrue(game.results.isEmpty());
        // Only dismissing the forced dialog lets init go on to report success.
        update.dismiss();
        assertTrue(waitForResult(game, "init ").startsWith("init onSuccess"));
    }

    @Test
    public void optionalUpdateOffersRetryAfterAFailedDownloadAndCanBeLeft() throws Exception {
        ExampleActivity game = startGame();
        // Makes the active network a connected Wi-Fi one, so the download starts without the
        // mobile-data notice.
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Type 2 with a path that has no file on the server, so the download fails.
        UpdateDialog update = updateAsked(game, 2, "/missing/game-2.0.apk");
        // For type 2, id_53 is visible and the dialog can be cancelled.
        assertEquals(View.VISIBLE, SdkHost.<View>view("id_53").getVisibility());
        assertTrue(shadowOf(update).isCancelable());

        // On Wi-Fi the download starts at once; the stand-in has no such file.
        click("id_52");
        waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = shownDialog();
        assertEquals(text(game, "str_11"), SdkHost.<TextView>view("id_33").getText().toString());
        // id_31 retries; the file is still missing, so a new failure dialog with the same text
        // comes up.
        click("id_31");
        waitFor(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(game, "str_11"), SdkHost.<TextView>view("id_33").getText().toString());
        // No init result arrives while the failure dialog is up.
        assertTrue(game.results.isEmpty());

        // id_32 leaves: the update dialog closes and init goes on to success.
        click("id_32");
        assertFalse(update.isShowing());
        assertTrue(waitForResult(game, "init ").startsWith("init onSuccess"));
    }

    @Test
    public void otherUpdateTypesAskNothing() throws Exception {
        server = SdkHost.server();
        // Type 1 shows no dialog, even with a URL that can be downloaded.
        server.initConfig.put("utype", 1);
        server.initConfig.put("uurl", server.baseUrl() + "/download/game-2.0.apk");
        server.initConfig.put("uct", "Version 2.0");
        SdkHost.initedGame();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
