package nine.cqgm.en.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;

/**
 * Contract the game calls into. Each lifecycle method here belongs in the matching callback of the
 * given Activity.
 */
public interface NineCqGmEnInterFace {
    /**
     * 初始化SDK
     *
     * @param activity Activity
     * @param appId    AppId
     * @param callBack 回调
     */
    void initNineCqGmEn(Activity activity, String appId, NineCqGmEnCallBack callBack);

    /**
     * 进入SDK登录
     *
     * @param activity {@link Activity}
     * @param callBack {@link NineCqGmEnCallBack}
     */
    void loginNineCqGmEn(Activity activity, NineCqGmEnCallBack callBack);


    /**
     * 进入SDK切换账号
     *
     * @param activity {@link Activity}
     * @param callBack {@link NineCqGmEnCallBack}
     */
    void switchAccountNineCqGmEn(Activity activity, NineCqGmEnCallBack callBack);

    /**
     * 注销账号
     *
     * @param activity {@link Activity}
     */
    void logoutNineCqGmEn(Activity activity);

    /**
     * 判断是否登录成功
     *
     * @return {@code true} 登录成功
     */
    boolean isLoginSuccess();

    /**
     * 进入item pay
     *
     * @param activity {@link Activity}
     * @param nineCqGmEnPayBean   支付信息 {@link NineCqGmEnPayBean}
     * @param callBack {@link NineCqGmEnCallBack}
     */
    void payNineCqGmEn(Activity activity, NineCqGmEnPayBean nineCqGmEnPayBean, NineCqGmEnCallBack callBack);


    /**
     * 提交用户信息数据
     *
     * @param activity  {@link Activity}
     * @param submitData {@link NineCqGmEnSubmitData}
     * @param callBack  {@link NineCqGmEnCallBack}
     */
    void submitDataNineCqGmEn(Activity activity, NineCqGmEnSubmitData submitData, NineCqGmEnCallBack callBack);

    /**
     * 绑定账号
     *
     * @param activity  {@link Activity}
     * @param type      {@link String} user login type
     * @param callBack  {@link NineCqGmEnCallBack}
     */
    void bindAccountNineCqGmEn(Activity activity, String type, NineCqGmEnCallBack callBack);
    /**
     * gameExit
     *
     * @param activity {@link Activity}
     * @param callBack {@link NineCqGmEnCallBack}
     */
    void gameExitNineCqGmEn(Activity activity, NineCqGmEnCallBack callBack);
    /**
     * activity onCreate
     *
     * @param activity {@link Activity}
     */
    void onCreateNineCqGmEn(Activity activity);


    /**
     * activity onRestart
     *
     * @param activity {@link Activity}
     */
    void onRestartNineCqGmEn(Activity activity);


    /**
     * activity onStart
     *
     * @param activity {@link Activity}
     */
    void onStartNineCqGmEn(Activity activity);


    /**
     * activity onNewIntent
     *
     * @param activity {@link Activity}
     * @param intent   Intent
     */
    void onNewIntentNineCqGmEn(Activity activity, Intent intent);

    /**
     * activity onActivityResult
     *
     * @param activity  {@link Activity}
     * @param requestCode int
     * @param resultCode  int
     * @param data Intent
     */
    void onActivityResultNineCqGmEn(Activity activity, int requestCode, int resultCode, Intent data);


    /**
     * activity onResume
     *
     * @param activity {@link Activity}
     */
    void onResumeNineCqGmEn(Activity activity);


    /**
     * activity onPause
     *
     * @param activity {@link Activity}
     */
    void onPauseNineCqGmEn(Activity activity);


    /**
     * activity onStop
     *
     * @param activity {@link Activity}
     */
    void onStopNineCqGmEn(Activity activity);


    /**
     * activity onDestroy
     *
     * @param activity {@link Activity}
     */
    void onDestroyNineCqGmEn(Activity activity);

    /**
     * Listeners added here are told of logouts through onLogoutSuc; the interface has no way to
     * remove one.
     */
    void addLogoutCallbackNineCqGmEn(NineCqGmEnLogoutCallBack callBack);

    /**
     * Takes the Configuration passed to the Activity's own onConfigurationChanged.
     */
    void onConfigurationChangedNineCqGmEn(Activity activity, Configuration newConfig);


    /**
     * Both strings are handed over as given; no callback reports the result.
     */
    void submitRBINineCqGmEn(Activity activity,String rbiName,String rbiValue);

    /**
     * Unlike most calls here, returns its result directly instead of through a callback.
     */
    String sdkGetConfigNineCqGmEn(Activity activity);

    /**
     * 查询商品详情
     * */
    void queryBillingFlow(List<String> productList, NineCqGmEnQueryPurchaseCallBack callback);

    //adjustSDK导出接口
    void  submitAdjustEvent(String adjustEventToken,String adjustRevenueValue);

}
