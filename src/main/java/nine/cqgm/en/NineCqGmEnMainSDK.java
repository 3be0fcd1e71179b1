/*
 * Game-facing entry point that implements NineCqGmEnInterFace by passing every call, arguments
 * unchanged, to one SdkMain. Callers reach it through getInstance. The holder class defers
 * construction until that first call, and class initialisation creates it once even across
 * threads. isLoginSuccess and sdkGetConfigNineCqGmEn return SdkMain's own answers, so state such
 * as login status lives in SdkMain rather than here.
 */
package nine.cqgm.en;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.core.sdk.SdkMain;

import com.core.sdk.log.logger.Logger;
import com.core.sdk.log.logger.LoggerDelegate;

import java.util.List;

import nine.cqgm.en.main.NineCqGmEnCallBack;
import nine.cqgm.en.main.NineCqGmEnInterFace;
import nine.cqgm.en.main.NineCqGmEnLogoutCallBack;
import nine.cqgm.en.main.NineCqGmEnPayBean;
import nine.cqgm.en.main.NineCqGmEnQueryPurchaseCallBack;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

public class NineCqGmEnMainSDK implements NineCqGmEnInterFace {
    private static final String TAG = "proxy";
    static LoggerDelegate logger = Logger.tag(TAG);

    /**
     * Created together with the singleton, so every caller shares this SdkMain and whatever it
     * keeps between init, login and pay calls.
     */
    private final SdkMain mSDKCore = new SdkMain();

    private static class SingletonHolder{
        private static final NineCqGmEnMainSDK INSTANCE = new NineCqGmEnMainSDK();
    }

    public static NineCqGmEnMainSDK getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private void addSuccessAb() {
    }

    @Override
    public void initNineCqGmEn(Activity activity, String gameCode, NineCqGmEnCallBack nineCqGmEnCallBack) {
        // The game code goes to SdkMain as given, and the callback hears the outcome from SdkMain,
        // not from this class.
        mSDKCore.initNineCqGmEn(activity, gameCode, nineCqGmEnCallBack);
    }

    @Override
    public void loginNineCqGmEn(Activity activity, NineCqGmEnCallBack nineCqGmEnCallBack) {
        mSDKCore.loginNineCqGmEn(activity, nineCqGmEnCallBack);
    }

    @Override
    public void bindAccountNineCqGmEn(Activity activity, String type,NineCqGmEnCallBack callBack) {
        // The type string is forwarded as is; SdkMain decides which values it accepts.
        mSDKCore.bindAccountNineCqGmEn(activity, type, callBack);
    }

    @Override
    public void addLogoutCallbackNineCqGmEn(NineCqGmEnLogoutCallBack logoutCallBack) {
        // Registers the listener with SdkMain, which decides when it fires.
        mSDKCore.addLogoutCallbackNineCqGmEn(logoutCallBack);
    }

    @Override
    public void switchAccountNineCqGmEn(Activity activity, NineCqGmEnCallBack nineCqGmEnCallBack) {
        mSDKCore.switchAccountNineCqGmEn(activity, nineCqGmEnCallBack);
    }

    @Override
    public boolean isLoginSuccess() {
        return mSDKCore.isLoginSuccess();
    }

    @Override
    public void logoutNineCqGmEn(Activity activity) {
        mSDKCore.logoutNineCqGmEn(activity);
    }

    @Override
    public void submitDataNineCqGmEn(Activity activity, NineCqGmEnSubmitData nineCqGmEnSubmitData, NineCqGmEnCallBack nineCqGmEnCallBack) {
        mSDKCore.submitDataNineCqGmEn(activity, nineCqGmEnSubmitData, nineCqGmEnCallBack);
    }

    @Override
    public void gameExitNineCqGmEn(Activity activity, NineCqGmEnCallBack nineCqGmEnCallBack) {
        mSDKCore.gameExitNineCqGmEn(activity, nineCqGmEnCallBack);
    }

    @Override
    public void payNineCqGmEn(Activity activity, NineCqGmEnPayBean nineCqGmEnPayBean, NineCqGmEnCallBack nineCqGmEnCallBack) {
        // Payment details and the result callback go straight to SdkMain; this class keeps no
        // order state of its own.
        mSDKCore.payNineCqGmEn(activity, nineCqGmEnPayBean, nineCqGmEnCallBack);
    }

    @Override
    public void onActivityResultNineCqGmEn(Activity activity, int requestCode, int resultCode, Intent data) {
        // This method and the lifecycle methods below only forward the activity and arguments.
        // SdkMain sees an event only when the game calls the matching method, since nothing here
        // registers for it.
        mSDKCore.onActivityResultNineCqGmEn(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreateNineCqGmEn(Activity activity) {
        mSDKCore.onCreateNineCqGmEn(activity);
    }


    @Override
    public void onStartNineCqGmEn(Activity activity) {
        mSDKCore.onStartNineCqGmEn(activity);
    }

    @Override
    public void onRestartNineCqGmEn(Activity activity) {
        mSDKCore.onRestartNineCqGmEn(activity);
    }

    @Override
    public void onResumeNineCqGmEn(Activity activity) {
        mSDKCore.onResumeNineCqGmEn(activity);
    }

    @Override
    public void onNewIntentNineCqGmEn(Activity activity, Intent intent) {
        mSDKCore.onNewIntentNineCqGmEn(activity,intent);
    }

    @Override
    public void onPauseNineCqGmEn(Activity activity) {
        mSDKCore.onPauseNineCqGmEn(activity);
    }

    @Override
    public void onStopNineCqGmEn(Activity activity) {
        mSDKCore.onStopNineCqGmEn(activity);
    }

    @Override
    public void onDestroyNineCqGmEn(Activity activity) {
        mSDKCore.onDestroyNineCqGmEn(activity);
    }

    @Override
    public void onConfigurationChangedNineCqGmEn(Activity activity, Configuration newConfig) {
        mSDKCore.onConfigurationChangedNineCqGmEn(activity, newConfig);
    }

    @Override
    public void submitRBINineCqGmEn(Activity activity, String rbiName, String rbiValue) {
        mSDKCore.submitRBINineCqGmEn(activity, rbiName, rbiValue);
    }

    @Override
    public String sdkGetConfigNineCqGmEn(Activity activity) {
        return mSDKCore.sdkGetConfigNineCqGmEn(activity);
    }

    @Override
    public void queryBillingFlow(List<String> skuList, NineCqGmEnQueryPurchaseCallBack callBack) {
        // The SKU list is passed as given, not copied here, and results come back through the
        // callback.
        mSDKCore.queryBillingFlow(skuList,callBack);
    }

    @Override
    public void submitAdjustEvent(String eventToken,String value) {
        // Event token and value go to SdkMain unchanged.
        mSDKCore.submitAdjustEvent(eventToken,value);
    }

}
