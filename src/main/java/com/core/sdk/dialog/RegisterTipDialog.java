/*
 * Shows a slide-up dialog with an optional title and message whose only button leads to saving the
 * dialog's content as an image. A click reports a guest-register event and then asks for storage
 * permission; from Android 13 on the request is skipped. A grant, or the skip, saves the content
 * layout and shows a toast for the outcome. Every path ends in onRegisterDone, which runs the
 * DoneCallback and then dismisses. bindView uses the views that createView looks up, so createView
 * must run first.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.p.PermissionUtils;
import com.core.sdk.user.ScreenshotSaver;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.view.common.DialogCallbacks;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.ContextHolder;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;

import animation.slide.SlideUpAnimation;
import config.DialogConfig;

import java.util.List;

import nine.cqgm.en.NineCqGmEnMainSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTipDialog extends BaseDialog<RegisterTipDialog> {
    private Activity activity;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    /**
     * May be null; onRegisterDone checks for null before calling it.
     */
    private DoneCallback callback;
    private String title;
    private String message;

    /**
     * Private, so the static show method is the only way to open the dialog.
     */
    private RegisterTipDialog(Activity activity, String title, String message, DoneCallback callback) {
        super(activity, false);
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.message = message;
    }

    // Storage permission is not requested from Android 13 on.
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Skipping the request goes straight to saving, the same path as a grant.
            onRegisterDone(true);
            return;
        }
        // The rationale step shows a common dialog: confirm answers true and the request goes on,
        // cancel answers false.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.RationalePrompt() {
                    @Override
                    public void show(final PermissionUtils.RationalePrompt.Answer result) {
                        // Each resource is found by a key that ResourceManager maps to a resource
                        // name, which ResourceUtils then resolves to an id at run time.
                        CommonDialog.show(activity, ContextHolder.getContext().getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_12"), ContextHolder.getContext())), false, new DialogCallbacks.CancelListener() {
                            @Override
                            public void onCancel() {
                                result.onAnswer(false);
                            }

                            @Override
                            public void onConfirm() {
                                result.onAnswer(true);
                            }
                        });
                    }
                })
                .callback(new PermissionUtils.Callback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The screenshot is saved only after a grant (or on Android 13 and later).
                        onRegisterDone(true);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                        // Only an empty denied list starts the request again. Any other denial
                        // calls back and closes without saving the screenshot.
                        if (permissionsDenied.isEmpty()) {
                            requestStoragePermission();
                        } else {
                            onRegisterDone(false);
                        }
                    }
                })
                .request();
    }

    @Override
    public View createView() {
        // Layout and view ids are resolved by name at run time, not from R constants, so a renamed
        // resource is only noticed when this lookup fails.
        View content = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_8"), context), null);
        // contentLayout is the view that onRegisterDone saves as the screenshot.
        contentLayout = (RelativeLayout) content.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_57"), context));
        titleView = (TextView) content.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_58"), context));
        messageView = (TextView) content.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_59"), context));
        confirmButton = (Button) content.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_61"), context));

        return content;
    }

    /**
     * This override only delegates; dismissal is left to BaseDialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void bindView() {
        // Touch-outside and back cancelling are both off. Inside this class, the confirm flow
        // through onRegisterDone is then the only path that dismisses.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the permission request on every click, so a second
                // click reports it again.
                reportGuestRegister("游客注册");
                requestStoragePermission();
            }
        });

        // A null or empty title or message keeps the text set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public static void show(Activity activity, String title, String message, DoneCallback callback) {
        // The dialog is set up with the slide-up animation, the default DialogConfig and a dimmed
        // background, then shown.
        new RegisterTipDialog(activity, title, message, callback).setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setDimEnabled(true).show();
    }

    private void reportGuestRegister(String value) {
        // Sends the value as a JSON object under "loading5", using "loading5" as the event name
        // too. If put throws, the stack trace is printed and nothing is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("loading5", value);
            NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity, "loading5", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Optionally saves the content layout, then notifies the callback and closes the dialog.
    private void onRegisterDone(boolean saveScreenshot) {
        // The result of saving only picks which toast appears. The callback and the dismiss run
        // either way.
        if (saveScreenshot) {
            boolean saveState = ScreenshotSaver.saveView(contentLayout, activity);
            if (saveState) {
                ToastUtils.show(context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_3"), context)));
            } else {
                ToastUtils.show(context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_4"), context)));
            }
        }
        // The callback runs before dismiss, while the dialog is still showing.
        if (callback != null) {
            callback.onFinished();
        }
        dismiss();
    }

    public interface DoneCallback {
        void onFinished();
    }
}
