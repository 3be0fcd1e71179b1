package com.core.sdk.view.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A plain WebView with JavaScript on that the SDK's web pages put in their containers. A page that
 * calls window.close() reaches the callback's onClose.
 */
public class WebContentView {

    private WebView webView;
    private WebPanelCallback callback;

    public WebContentView(Context context) {
        this(context, false);
    }

    /**
     * Every caller passes false; nothing reads the flag.
     */
    public WebContentView(Context context, boolean flag) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public View getView() {
        return webView;
    }

    /**
     * Null after destroy.
     */
    public WebView getWebView() {
        return webView;
    }

    public void setCallback(WebPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * The tag is not used.
     */
    public void setCallback(WebPanelCallback callback, String tag) {
        setCallback(callback);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Activity results reach the page here; a plain WebView starts no activity, so none is waited for.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    public interface WebPanelCallback {
        void onClose();
    }
}
