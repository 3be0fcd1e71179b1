/*
 * Shows a dialog that hosts a WebContentView and loads either a fixed privacy policy page or a
 * password-change page. createView inflates the layout and attaches a new web view. bindView uses
 * the views that createView sets, makes the dialog non-cancellable, picks the URL and loads it.
 * The close button calls the listener's onClose and then dismisses the dialog, and dismiss also
 * destroys the web view. onCancel in the listener interface is never called in this class.
 */
package com.core.sdk.user.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.core.sdk.SdkStore;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebContentView;
import com.core.sdk.x.utils.LogUtils;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

/**
 * 专门显示隐私政策、修改密码页面的对话框。
 */
public class WebPageDialog extends BaseDialog<WebPageDialog> implements View.OnClickListener {

    public interface DialogListener {
        void onCancel();

        void onClose();
    }

    private RelativeLayout contentContainer, closeButton;
    private WebContentView webView;
    /**
     * The value 1 selects the privacy page. Any other value selects the password-change page.
     */
    private int pageType;
    private DialogListener listener;

    public WebPageDialog(Activity activity, int pageType, DialogListener listener) {
        super(activity, false);
        this.pageType = pageType;
        this.listener = listener;
    }

    @Override
    public View createView() {
        // The layout and view IDs are looked up by name at runtime. bindView and dismiss rely
        // on closeButton and webView, which are set here.
        View dialogView = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_18"), context),
                null
        );
        contentContainer = dialogView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_97"), context));
        closeButton = dialogView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_98"), context));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new WebContentView(context);
        contentContainer.addView(webView.getView(), layoutParams);
        return dialogView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss and needs webView to be non-null, so createView must have run
        // before the dialog is dismissed.
        webView.destroy();
    }

    @Override
    public void bindView() {
        // With back presses and outside taps turned off, the close button's click handler is the
        // only way this class closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        closeButton.setOnClickListener(this);
        String url = "";
        if (pageType == 1) {
            url = "https://xy.privacy-host.example/en_google_privacy.html";
        } else {
            String modifyPwdUrl = SdkStore.getModifyPasswordUrl();
            LogUtils.debug("modifyPwdUrl:" + modifyPwdUrl);

            // A null or empty configured URL falls back to the built-in host. Otherwise the same
            // query is appended to the configured URL. For example, game id 7 and device id d1
            // give ?pid=1&gid=7&duid=d1&gys=2&language=, with language left blank.
            if (TextUtils.isEmpty(modifyPwdUrl)) {
                url = "https://apis.account-host.example/user/modifypwd.html?pid=1&gid=" + SdkStore.getGameId()
                        + "&duid=" + SdkStore.getDeviceId()
                        + "&gys=2&language=";
            } else {
                url = modifyPwdUrl +
                        "?pid=1&gid=" + SdkStore.getGameId()
                        + "&duid=" + SdkStore.getDeviceId()
                        + "&gys=2&language=";
            }
        }
        LogUtils.debug("当前地址url:" + url);
        webView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        // IDs are compared rather than view objects, and only closeButton has this listener
        // attached.
        if (v.getId() == closeButton.getId()) {
            // The listener is optional, and onClose runs before the dialog and its web view are
            // torn down.
            if (listener != null) listener.onClose();
            this.dismiss();
        }
    }

}
