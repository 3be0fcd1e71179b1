/*
 * Shows a web page inside a dialog with accept and decline buttons. The page, a main-thread
 * Handler and an EventBus registration stay alive until dismiss tears them down. bindView creates
 * the WebContentView, adds it to the container, exposes JsBridge to the page and loads the URL.
 * Accept dismisses and then runs the caller's listener. Decline calls
 * NineCqGmEnMainSDK.gameExitNineCqGmEn and, on success, finishes the activity stack and ends the
 * process. The page can also close the dialog through the bridge's close method or the
 * WebContentView onClose callback.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.core.sdk.CoreQuantity;
import com.core.sdk.event.EventBus;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebContentView;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import nine.cqgm.en.NineCqGmEnMainSDK;
import nine.cqgm.en.main.NineCqGmEnCallBack;

public class WebDialog extends BaseDialog<WebDialog> {

    private String url;

    private WebContentView webView;
    private Button declineButton;
    private Button acceptButton;
    private RelativeLayout webContainer;

    /**
     * JavascriptInterface methods run on a WebView background thread, so JsBridge.close posts its
     * dismiss through this handler to reach the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View.OnClickListener clickListener;

    private Activity activity;

    public WebDialog(Activity activity, String url, View.OnClickListener clickListener) {
        super(activity, false);
        this.url = url;
        this.activity=activity;
        this.clickListener = clickListener;
        // Registered here and unregistered only in dismiss, so every close must go through
        // dismiss() or the dialog stays registered with EventBus.
        EventBus.getInstance().register(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_22"), activity), null);
        declineButton = (Button) view.findViewById(ResourceUtils.getId(
                ResourceManager.getInstance().getIdName("id_118"), activity));
        acceptButton = (Button) view.findViewById(ResourceUtils.getId(
                ResourceManager.getInstance().getIdName("id_119"), activity));
        webContainer = (RelativeLayout) view.findViewById(ResourceUtils.getId(
                ResourceManager.getInstance().getIdName("id_117"), activity));
        return view;
    }

    private void loadWebView() {
        webView = new WebContentView(activity, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView.getView(), params);
        // Pages reach JsBridge under the name in CoreQuantity.WEB_NAME, and only its methods
        // marked JavascriptInterface are callable from script.
        webView.getWebView().addJavascriptInterface(new JsBridge(), CoreQuantity.WEB_NAME);
        webView.setCallback(new WebContentView.WebPanelCallback() {

            @Override
            public void onClose() {
                dismiss();
            }

        });
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Drops pending posts such as a queued dismiss from close. webView is then nulled, so a
        // second dismiss skips destroy.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        EventBus.getInstance().unregister(this);
    }


    @Override
    public void bindView() {
        loadWebView();
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        declineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NineCqGmEnMainSDK.getInstance().gameExitNineCqGmEn(activity, new NineCqGmEnCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity, then System.exit(0) ends the process. onFail
                        // does nothing, so the dialog stays open.
                        activity.finishAffinity();
                        System.exit(0);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs with the web view already destroyed
                // and EventBus unregistered. clickListener is called without a null check, so it
                // must be supplied.
                dismiss();
                clickListener.onClick(acceptButton);
            }
        });
    }

    private class JsBridge {

        @JavascriptInterface
        public void showTitle(String title) {

        }

        @JavascriptInterface
        public void hideTitle() {

        }

        @JavascriptInterface
        public void close() {
            mainHandler.post (new Runnable() {

                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

}
