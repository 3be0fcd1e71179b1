/*
 * Shows a payment web page in a full-screen activity, titled with the app's label, and takes the
 * page URL from the webUrl intent extra. The page's script can close the activity through a bridge
 * registered under CoreQuantity.WEB_NAME, and the close button does the same. Whenever the
 * activity is destroyed it posts a success PayResult. Its message says the payment state is
 * unknown and the game should deliver as needed.
 */
package com.core.sdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.CoreQuantity;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.PayResult;
import com.core.sdk.log.logger.Logger;
import com.core.sdk.view.webview.WebContentView;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

public class PayWebActivity extends Activity {
    /**
     * Static, so the value is shared by all instances and overwritten by each onCreate.
     */
    private static String webUrl = "";
    TextView titleView;
    ImageButton closeButton;
    RelativeLayout webContainer;
    WebContentView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webUrl = getIntent().getStringExtra("webUrl");
        Logger.error(webUrl);
        setContentView(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_9"),this));
        titleView = findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_62"),this));
        closeButton = findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_63"),this));
        webContainer = findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_64"),this));
        String appLabel=getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        // An empty label hides the title view rather than showing blank text.
        if (!TextUtils.isEmpty(appLabel)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(appLabel);
        }else {
            titleView.setVisibility(View.GONE);
        }
        initWebView();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView!=null){
            webView.destroy();
            webView = null;
        }
        // Removing queued runnables keeps a finish posted by the bridge from running after
        // destruction.
        if(mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        EventBus.getInstance().post(PayResult.success("支付状态未知，请游戏端按需发货"));
    }

    private void initWebView(){
        webView = new WebContentView(this,false);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView.getView(),params);
        // The bridge is added before the URL loads, so the page's script can reach it from its
        // first run.
        webView.getWebView().addJavascriptInterface(new JsBridge(), CoreQuantity.WEB_NAME);
        webView.loadUrl(webUrl);
        Logger.error(webUrl);
    }

    private class JsBridge{
        @JavascriptInterface
        public void closePay(String content){
            // JavascriptInterface methods run on a WebView thread rather than the main thread, so
            // finish is posted to the main looper; the content argument is ignored.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so the handler exists whenever the
     * bridge or onDestroy uses it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

}
