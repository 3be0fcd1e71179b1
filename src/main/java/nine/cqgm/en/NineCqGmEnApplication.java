/*
 * onCreate sets the start-up order. Global services and debug flags come first. Then come the SDK
 * config, stored in the static sdkConfig, the resource manager, Adjust and LitePal. The Google
 * advertising ID lookup runs last. Both advertising IDs are cached in SdkStore: each getter checks
 * the cache, starts an asynchronous fetch only when it is empty, and saves a result only if it is
 * non-empty.
 */
package nine.cqgm.en;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.core.sdk.SdkStore;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.StorageUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import nine.cqgm.en.config.NineCqGmEnSDKConfig;

import org.litepal.LitePal;

/**
 * Process entry point. It readies global services, loads the config, starts Adjust and LitePal,
 * and fetches advertising IDs when none is stored.
 */
public class NineCqGmEnApplication extends Application {
    /**
     * This is null until onCreate stores the result of NineCqGmEnSDKConfig.init; getSdkConfig
     * hands out this shared instance.
     */
    private static NineCqGmEnSDKConfig sdkConfig;
    private static final boolean DEBUG_SWITCH = true;

    /**
     * When the cache is empty, this asks Adjust through a listener and caches only a non-empty
     * answer, so an empty reply means another request on the next start. The final log prints the
     * value read on entry, not one the listener delivers later.
     */
    private void getAdjustAdvertisingID() {  //获取adjust广告id
        String adid = SdkStore.getAdjustAdvertisingId();
        if (TextUtils.isEmpty(adid)) {
            Adjust.getAdid(new OnAdidReadListener() {
                @Override
                public void onAdidRead(String adid) {
                    if (!TextUtils.isEmpty(adid)) {
                        System.out.println("---------------------------adjust_aid:"+adid);
                        SdkStore.saveAdjustAdvertisingId(adid);
                    }
                }
            });
        }
        System.out.println("---------------------------adjust_aid:"+adid);
    }
    /**
     * The lookup runs in doInBackground off the main thread, and onPostExecute saves the ID on the
     * main thread.
     */
    private void getGoogleAdvertisingID(final Context context, int i) {  //获取Google广告id
        String aid = SdkStore.getAdvertisingId();
        if (TextUtils.isEmpty(aid)) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If every lookup failed, adInfo is null and adid stays null, so onPostExecute
                    // saves nothing.
                    String adid = null;
                    try {
                        adid = adInfo.getId();
                        System.out.println("---------------------------aid:"+adid);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    return adid;
                }
                @Override
                protected void onPostExecute(String adid) {
                    if (!TextUtils.isEmpty(adid)) {
                        SdkStore.saveAdvertisingId(adid);
                    }
                }

            }.execute();
        }
        System.out.println("---------------------------aid:"+aid);
    }
    public static NineCqGmEnSDKConfig getSdkConfig() {
        return sdkConfig;
    }
    /**
     * Starts Adjust in the production environment with verbose logging, then reads its ID. It
     * registers lifecycle callbacks on the application, so they see activities created from then
     * on.
     */
    private void initAdjust(Application application) {
        AdjustConfig config = new AdjustConfig(application, NineCqGmEnQuantity.adjust_appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(config);
        getAdjustAdvertisingID();
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so ContextHolder and HttpClient are set up before the configs and SDKs below
        // initialise. getDebugConfig is evaluated separately for this call and for setDebugEnabled.
        NineCqGmEnGlobal.globalReady(this, getDebugConfig());
        SdkStore.setDebugEnabled(getDebugConfig());
        SdkStore.resetSession();

        sdkConfig = NineCqGmEnSDKConfig.init(this);
        ResourceManager.getInstance().init(this);
        initAdjust(this);
        LitePal.initialize(this);
        // The try only covers exceptions thrown while the task is built and started; failures
        // inside doInBackground are caught there.
        try {
            getGoogleAdvertisingID(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts from "0". If StorageUtils gives a root path and FeiL_Debug.ini exists there, it loads
     * the file as Properties and takes debugSwitch; a missing key gives null. The name is appended
     * with no separator, so the root path must end with one.
     */
    public static boolean getDebugConfig() {
        String result = "0";
        // The overload only reassigns its own parameter, so result here is still "0".
        getDebugConfig(result);
        String debugPath = StorageUtils.getRootPath();
        if (!TextUtils.isEmpty(debugPath)) {
            String fullPath = debugPath + "FeiL_Debug.ini";
            try {
                File file = new File(fullPath);
                if (file.exists()) {
                    try (FileInputStream in = new FileInputStream(file)) {
                        Properties p = new Properties();
                        p.load(in);
                        result = p.getProperty("debugSwitch");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Debug mode is always on, whatever the file says
        result = "1";
        return "1".equals(result);
    }

    /**
     * Returns true for any argument, because the assignment changes only the method's local copy.
     */
    public static boolean getDebugConfig(String result) {
        result = "1";
        return "1".equals(result);
    }
}
