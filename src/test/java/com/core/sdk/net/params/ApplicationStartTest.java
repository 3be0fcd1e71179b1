/*
 * Robolectric tests of SDK start-up from sdk.ini. The first test runs with the manifest's
 * application, so start-up has already happened and the test only reads its effects through
 * BaseParams JSON and the Adjust config. The second swaps in a plain Application and hands
 * NineCqGmEnSDKConfig.init a context whose assets hold a crafted sdk.ini, to see start-up stop on
 * a blank required key.
 */
package com.core.sdk.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.adjust.sdk.Adjust;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nine.cqgm.en.NineCqGmEnApplication;
import nine.cqgm.en.config.NineCqGmEnSDKConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the host starts NineCqGmEnApplication from the manifest with the shipped sdk.ini. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startPutsSdkIniValuesWhereRequestParamsReadThem() throws Exception {
        // Without the manifest application the start would not have run and the values below would
        // be absent.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NineCqGmEnApplication);

        JSONObject params = new JSONObject(new BaseParams().toJsonString());
        assertEquals("2001", params.getString("pid"));
        assertEquals("1001", params.getString("gid"));
        assertEquals("google_play", params.getString("refer"));
        assertEquals("3001", params.getString("package_channel"));
        assertEquals("production", Adjust.getConfig().getEnvironment());
    }

    /**
     * A plain Application keeps the manifest application's own start from running before the test
     * sets up its assets.
     */
    @Test
    @Config(application = Application.class)
    public void missingRequiredKeyFailsAtStart() throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/core/sdk.ini"));
            // NineCqGmEnPtId is present but empty while the other keys are filled, so only that
            // key's check can fail.
            zip.write("NineCqGmEnAppId=1001\nNineCqGmEnPtId=\nNineCqGmEnRefer=r\nNineCqGmEnChannelId=3\n".getBytes("UTF-8"));
        }
        // The zip is already closed here, so its central directory is written before AssetManager
        // reads it. Reflection reaches the no-argument constructor and addAssetPath.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // fail() throws AssertionError, which is not a RuntimeException, so a start that does not
        // throw cannot slip through the catch.
        try {
            NineCqGmEnSDKConfig.init(context);
            fail("a missing NineCqGmEnPtId must stop the start");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ptId read exception"));
        }
    }
}
