/*
 * Shows a web page in a dialog. createView inflates the layout and finds the title bar, the back
 * and close buttons and the web container. bindView registers on the event bus, builds the
 * WebContentView and attaches the JS bridge under CoreQuantity.WEB_NAME, then wires the buttons.
 * Through the bridge the page can close the dialog, toggle cancel, show or hide the title, open a
 * link outside and post an exit. Activity results come over the bus to the web view, and dismiss
 * tears everything down.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.core.sdk.event.ExitEvent;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebContentView;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

public class NoticeWebDialog extends BaseDialog<NoticeWebDialog> {
    /**
     * Defaults to true; only the four-argument constructor changes it, and bindView applies it.
     */
    private boolean cancelable = true;
    private ImageButton closeButton;
    private RelativeLayout webContainer;
    private WebDialogCloseListener dismissListener;
    private ImageButton backButton;
    private Activity activity;
    private RelativeLayout titleBar;
    private TextView titleText;
    /**
     * Every bridge method posts here because JavaScript interface calls arrive off the main
     * thread; dismiss clears this queue, so page calls still pending at close never run.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private WebContentView webView;
    /**
     * When webCallback is set before the web view is built, it and this tag are used in place of
     * the default CloseCallback.
     */
    private String webCallbackTag = null;
    private WebContentView.WebPanelCallback webCallback;

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Back first walks the page history; the dialog closes only when there is no web view
            // or no page to go back to.
            if (NoticeWebDialog.this.webView == null || NoticeWebDialog.this.webView.getWebView() == null || !NoticeWebDialog.this.webView.getWebView().canGoBack()) {
                NoticeWebDialog.this.dismiss();
            } else {
                NoticeWebDialog.this.webView.getWebView().goBack();
            }
        }
    }

    public interface WebDialogCloseListener {
        void onClosed();
    }

    class DismissNotifier implements OnDismissListener {
        DismissNotifier() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The listener is optional, and either constructor accepts null.
            if (NoticeWebDialog.this.dismissListener != null) {
                NoticeWebDialog.this.dismissListener.onClosed();
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            NoticeWebDialog.this.dismiss();
        }
    }

    // Methods callable from the page's JavaScript; all UI work is posted to the main thread.
    private class WebDialogJsBridge {
        private WebDialogJsBridge() {
        }

        @JavascriptInterface
        public void close() {
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NoticeWebDialog.this.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void setCancelable(final boolean cancelable) {
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the dialog's own setCancelable, overriding the constructor's value
                    // until the page changes it again.
                    NoticeWebDialog.this.setCancelable(cancelable);
                }
            });
        }

        @JavascriptInterface
        public void showTitle(final String text) {
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The bar is shown even for an empty text, which keeps the previous title.
                    NoticeWebDialog.this.titleBar.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(text)) {
                        NoticeWebDialog.this.titleText.setText(text);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideTitle() {
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NoticeWebDialog.this.titleBar.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void startWeb(final String url) {
            System.out.println("url:" + url);
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // NEW_TASK lets the view intent start from the dialog's context; if no app can
                    // open the URL, the exception is printed and nothing else happens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        NoticeWebDialog.this.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void exitGame() {
            NoticeWebDialog.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only posts a successful exit on the bus; the dialog itself stays open, and
                    // whoever handles ExitEvent decides what follows.
                    EventBus.getInstance().post(ExitEvent.success());
                }
            });
        }
    }

    class CloseCallback implements WebContentView.WebPanelCallback {
        CloseCallback() {
        }

        @Override
        public void onClose() {
            NoticeWebDialog.this.dismiss();
        }
    }

    public NoticeWebDialog(Activity activity, String url, WebDialogCloseListener dismissListener) {
        // Both constructors pass false to BaseDialog; the cancelable flag is applied later in
        // bindView, not here.
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    public NoticeWebDialog(Activity activity, String url, boolean cancelable, WebDialogCloseListener dismissListener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.cancelable = cancelable;
        this.dismissListener = dismissListener;
    }

    private void loadWebView() {
        // Needs webContainer, so it can only run after createView has filled that field.
        this.webView = new WebContentView(this.activity, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.webContainer.addView(this.webView.getView(), layoutParams);
        // The bridge is added before loadUrl so the page's scripts can reach it from the first
        // load.
        this.webView.getWebView().addJavascriptInterface(new WebDialogJsBridge(), CoreQuantity.WEB_NAME);
        if (this.webCallback != null) {
            this.webView.setCallback(this.webCallback, this.webCallbackTag);
        } else {
            this.webView.setCallback(new CloseCallback());
        }
        System.out.println("url:" + this.url);
        this.webView.loadUrl(this.url);
    }

    @Override
    public void dismiss() {
        // Closes the window, drops pending bridge posts, destroys and nulls the web view, then
        // unregisters. Each step checks for null or tolerates a repeat, so a second dismiss is
        // harmless.
        super.dismiss();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        EventBus.getInstance().unregister(this);
    }

    /**
     * loadWebView reads these once, so setting them after the web view is built changes nothing
     * for it.
     */
    public void setWebCallback(WebContentView.WebPanelCallback callback, String tag) {
        this.webCallback = callback;
        this.webCallbackTag = tag;
    }

    @Override
    public View createView() {
        // Layout and view ids are looked up by name at runtime through ResourceManager and
        // ResourceUtils, not through R constants.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_5"), this.activity), null);
        this.titleBar = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_38"), this.activity));
        this.backButton = (ImageButton) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_39"), this.activity));
        this.titleText = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_40"), this.activity));
        this.closeButton = (ImageButton) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_41"), this.activity));
        this.webContainer = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_42"), this.activity));
        return view;
    }

    @Override
    public void bindView() {
        // Unregistered in dismiss.
        EventBus.getInstance().register(this);
        // Registering before loadWebView means that an activity result arriving while the page
        // loads still reaches onEvent.
        loadWebView();
        // Touches outside never close the dialog; the back key follows the cancelable flag.
        setCanceledOnTouchOutside(false);
        setCancelable(this.cancelable);
        this.backButton.setOnClickListener(new BackClickListener());
        this.closeButton.setOnClickListener(new CloseClickListener());
        setOnDismissListener(new DismissNotifier());
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onEvent(ActivityResult event) {
        if (this.webView != null) {
            // Results after dismiss are skipped, because webView is nulled there and the
            // subscription is removed.
            this.webView.handleResult(event.getRequestCode(), event.getResultCode(), event.getIntent());
        }
    }
}
