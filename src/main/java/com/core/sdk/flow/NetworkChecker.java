/*
 * Runs a connectivity check before a step and lets the user retry once. When online, onSuccess is
 * called at once. Otherwise a CommonDialog asks the user to retry, and confirming rechecks a
 * single time, calling onSuccess or onRetryFailed. No second dialog follows a failed retry.
 */
package com.core.sdk.flow;

import android.app.Activity;

import com.core.sdk.view.common.ButtonCallbacks;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.x.utils.NetworkUtils;

/**
 * 网络检测工具类
 */
public class NetworkChecker {
    
    /**
     * 检测网络，若离线则弹窗引导重试
     * @param activity 当前 activity
     * @param callback 检测结果的回调
     */
    public static void checkNetwork(Activity activity, NetworkCallback callback) {
        if (NetworkUtils.isNetworkAvailable()) {
            // 网络正常，执行回调
            callback.onSuccess();
        } else {
            // 网络异常，弹窗引导
            CommonDialog.show(
                activity, 
                "网络异常，请检查网络设置！", 
                new ButtonCallbacks.ClickListener() {
                    @Override
                    public void onConfirm() {
                        // 用户确认重试
                        if (NetworkUtils.isNetworkAvailable()) {
                            // 重试后网络正常，执行回调
                            callback.onSuccess();
                        } else {
                            // 重试后网络仍然异常，执行失败回调
                            callback.onRetryFailed();
                        }
                    }
                }
            );
        }
    }
    
    /**
     * The callback is invoked without a null check, so callers must pass one.
     */
    public interface NetworkCallback {
        void onSuccess();
        void onRetryFailed();
    }
}
