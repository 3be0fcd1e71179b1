package com.core.sdk.web;

import android.app.Activity;
import android.os.Bundle;

import com.core.sdk.view.webview.WebContentView;

/**
 * Shows the page in the "webUrl" extra (the ball menu's pages). The back key or a page calling
 * window.close() ends it.
 */
public class WebActivity extends Activity {

    private WebContentView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebContentView(this);
        webView.setCallback(new WebContentView.WebPanelCallback() {
            @Override
            public void onClose() {
                finish();
            }
        });
        setContentView(webView.getView());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
