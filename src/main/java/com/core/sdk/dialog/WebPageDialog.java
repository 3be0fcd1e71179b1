/*
 * Shows a web page in a dialog with a title bar and back and close buttons, and lets the page's
 * script show or hide the title and close the dialog. The constructor registers with EventBus so
 * activity results reach the web content; dismiss undoes this, drops pending posts and destroys
 * the web view. createView finds the views, and bindView then creates the web view and loads it
 * into the container, so createView must run first. Calls from the page's script arrive off the
 * main thread and are posted through mainHandler as small Runnable tasks.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import annotation.Subscribe;
import com.core.sdk.CoreQuantity;
import com.core.sdk.event.ActivityResult;
import com.core.sdk.event.EventBus;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebContentView;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

public class WebPageDialog extends BaseDialog<WebPageDialog> {

    private RelativeLayout titleBar;
    private ImageButton    backButton;
    private ImageButton    closeButton;
    private TextView       titleText;
    private RelativeLayout webContainer;
    private Activity       activity;

    /**
     * Bound to the main looper, so tasks posted from the script bridge run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String  url;
    private String  title;
    private WebContentView webView;

    public WebPageDialog(Activity activity, String title, String url) {
        super(activity, false);

        this.url      = url;
        this.activity = activity;
        this.title    = title;

        // Registration happens at construction, before the dialog is shown, and only dismiss
        // unregisters.
        EventBus.getInstance().register(this);
    }

    private void loadWebView() {
        this.webView = new WebContentView(this.activity, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.webContainer.addView(this.webView.getView(), layoutParams);

        // Exposes WebPageJsBridge to the page under the name CoreQuantity.WEB_NAME.
        this.webView.getWebView().addJavascriptInterface(new WebPageJsBridge(), CoreQuantity.WEB_NAME);
        this.webView.setCallback(new WebContentView.WebPanelCallback() {
            @Override
            public void onClose() {
                WebPageDialog.this.dismiss();
            }
        });
        this.webView.loadUrl(this.url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pending tasks are dropped after dismissing, so a queued show, hide or close from the
        // page cannot touch the views of a closed dialog.
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        // Setting webView to null makes a repeated dismiss skip destroying it again, and makes
        // onEvent ignore later results.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        EventBus.getInstance().unregister(this);
    }

    // BaseDialog lifecycle methods
    @Override
    public void bindView() {
        loadWebView();
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // The back button starts hidden. Its listener still goes back in the page history first
        // and dismisses only when there is no history to go back to.
        backButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebPageDialog.this.webView != null
                        && WebPageDialog.this.webView.getWebView() != null
                        && WebPageDialog.this.webView.getWebView().canGoBack()) {
                    WebPageDialog.this.webView.getWebView().goBack();
                } else {
                    WebPageDialog.this.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageDialog.this.dismiss();
            }
        });

        // With no title, the layout's default text is kept; the page can still set one through
        // showTitle.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Delivered on the main thread because of the Subscribe mode; ignored once dismiss has
     * destroyed the web view.
     */
    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onEvent(ActivityResult event) {
        if (this.webView != null) {
            this.webView.handleResult(event.getRequestCode(), event.getResultCode(), event.getIntent());
        }
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_6"), activity), null);
        this.titleBar = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_43"), activity));
        this.backButton = (ImageButton) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_44"), activity));
        this.titleText = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_45"), activity));
        this.closeButton = (ImageButton) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_46"), activity));
        this.webContainer = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_47"), activity));
        return view;
    }

    class CloseTask implements Runnable {
        CloseTask() {
        }

        @Override
        public void run() {
            WebPageDialog.this.dismiss();
        }
    }

    class HideTitleTask implements Runnable {
        HideTitleTask() {
        }

        @Override
        public void run() {
            WebPageDialog.this.titleBar.setVisibility(View.GONE);
        }
    }

    class ShowTitleTask implements Runnable {
        private final String text;

        ShowTitleTask(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            // Empty text is ignored, which leaves the bar as it is instead of showing a blank
            // title.
            if (!TextUtils.isEmpty(text)) {
                WebPageDialog.this.titleText.setText(text);
                WebPageDialog.this.titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    // Methods callable from the page's JavaScript; all UI work is posted to the main thread.
    private class WebPageJsBridge {
        private WebPageJsBridge() {
        }

        /**
         * WebView calls these methods on its own background thread, so each one only posts a task
         * and never touches views directly.
         */
        @JavascriptInterface
        public void showTitle(String text) {
            WebPageDialog.this.mainHandler.post(new ShowTitleTask(text));
        }

        @JavascriptInterface
        public void hideTitle() {
            WebPageDialog.this.mainHandler.post(new HideTitleTask());
        }

        @JavascriptInterface
        public void close() {
            WebPageDialog.this.mainHandler.post(new CloseTask());
        }
    }
}
