/*
 * Loads the asset properties file core/sdk.ini, checks that four required values are non-empty,
 * publishes them to the shared SdkStore and keeps every value it read for the getters. init is the
 * only way to build one, and each call reads the file and writes SdkStore again. A missing file or
 * any empty required value throws RuntimeException before anything reaches SdkStore. toString
 * gives a short JSON summary.
 */
package nine.cqgm.en.config;

import android.content.Context;
import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.core.sdk.x.utils.base.AssetUtils;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class NineCqGmEnSDKConfig {

    /**
     * Path relative to the assets root, built with File.separator, so on Android it reads
     * "core/sdk.ini".
     */
    private static final String CONFIG_FILE_NAME = "core" + File.separator + "sdk.ini";
    private String gameId;
    /**
     * Stays null unless the file has key "c"; a present but empty value is kept as an empty
     * string.
     */
    private String kochavaGuid = null;
    private String ptId;
    private String refer;
    private String channelId;
    private boolean isLand;
    private String showSplash;

    public static NineCqGmEnSDKConfig init(Context context) {
        return new NineCqGmEnSDKConfig(context);
    }

    private NineCqGmEnSDKConfig(Context context) {
        // A null result is treated as a read failure and aborts construction.
        Properties properties = AssetUtils.loadProperties(context, CONFIG_FILE_NAME);
        if (properties == null) {
            throw new RuntimeException("core sdk exception. config file read fail");
        }

        gameId = properties.getProperty("NineCqGmEnAppId");
        ptId = properties.getProperty("NineCqGmEnPtId");
        refer = properties.getProperty("NineCqGmEnRefer");
        channelId = properties.getProperty("NineCqGmEnChannelId");
        // Kept as raw text and never parsed or checked; "0" when the key is absent.
        showSplash = properties.getProperty("NineCqGmEnShowSplash", "0");
        if(properties.containsKey("c")){
            kochavaGuid = properties.getProperty("c");
        }
        String landString = null;
        if(properties.containsKey("NineCqGmEnIsLand")) {
            landString = properties.getProperty("NineCqGmEnIsLand");
        }
        //如果相关的值未配置则默认为true
        if(TextUtils.isEmpty(landString)){
            isLand = true;
        }else{
            // Only the exact text "1" gives true, so "0", "true" or "1 " all give false; a missing
            // or empty value gives true in the branch above.
            isLand = TextUtils.equals("1",landString);
        }
        // Checks run only after all reads, in the order appId, ptId, refer, channelId, and the
        // first empty one throws; gameId comes from key NineCqGmEnAppId.
        if (TextUtils.isEmpty(gameId)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, appId read exception, please check core/sdk.ini.");
        }
        if (TextUtils.isEmpty(ptId)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, ptId read exception, please core/gsdk.ini.");
        }
        if (TextUtils.isEmpty(refer)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, refer read exception, please core/sdk.ini.");
        }
        if (TextUtils.isEmpty(channelId)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, channelId read exception, please core/sdk.ini.");
        }

        // Reached only when all four checks pass; these static setters share the values
        // process-wide, and the SDK version string is fixed here rather than read from the file.
        SdkStore.setGameId(gameId);
        SdkStore.setPtId(ptId);
        SdkStore.setSdkReferValue(refer);
        SdkStore.setChannelId(channelId);
        SdkStore.setSdkVersion("1.3.9");
    }

    public String getGameId() {
        return gameId;
    }

    public String getKochavaGuid() {
        return kochavaGuid;
    }

    public String getPtId() {
        return ptId;
    }

    public String getRefer() {
        return refer;
    }

    public boolean isLand() {
        return isLand;
    }

    public String getShowSplash() {
        return showSplash;
    }

    @Override
    public String toString() {
        // Only four fields go into the JSON; channelId, showSplash and the value from key "c" are
        // left out. If a put throws JSONException, the literal text "null" is returned instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", gameId);
            jsonObject.put("pt_id", ptId);
            jsonObject.put("refer", refer);
            jsonObject.put("isLand", isLand);
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
        return jsonObject.toString();
    }
}
