/*
 * Lets the user send a password change for an account and, after the server accepts it, updates
 * the locally stored copy of the current user's password. bindView prefills the username and old
 * password from the given UserInfo and wires the confirm button to submitPasswordChange. That
 * method checks the three fields and sends a ModifyPasswordParams request through HttpClient. On
 * success it saves the updated user and calls finishAndNotify. onError shows the server message or
 * the exception text as a toast and leaves the dialog open for another try.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import animation.slide.SlideUpAnimation;
import api.ApiResponse;
import com.core.sdk.SdkStore;
import com.core.sdk.net.params.ModifyPasswordParams;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.UserStore;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;
import config.DialogConfig;
import api.error.ApiFailureException;
import callback.HttpCallbacks;

/**
 * Dialog allowing user to change password
 */
public class PasswordChangeDialog extends BaseDialog<PasswordChangeDialog> {

    private EditText usernameInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private Button confirmButton;
    private RelativeLayout loadingLayout;

    private PasswordChangeCallback callback;
    /**
     * The account shown on open; it may be null, in which case the fields start empty and no
     * stored copy is updated after success.
     */
    private UserInfo user;

    private PasswordChangeDialog(Activity activity, UserInfo user, PasswordChangeCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.user = user;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_21"), context), null);

        usernameInput = (EditText) view.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_110"), context));
        oldPasswordInput = (EditText) view.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_111"), context));
        newPasswordInput = (EditText) view.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_112"), context));
        confirmButton = (Button) view.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_113"), context));
        loadingLayout = (RelativeLayout) view.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_114"), context));

        return view;
    }

    @Override
    public void bindView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        if (user != null) {
            usernameInput.setText(user.getUserName());
            // oldPasswordInput starts with the password held in UserInfo, so submitting without
            // editing it sends that stored value as the old password.
            oldPasswordInput.setText(user.getPassword());
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                submitPasswordChange();

            }
        });

        // Tapping the loading layout dismisses without calling the callback; only a successful
        // change reaches finishAndNotify.
        loadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void submitPasswordChange() {
        // All three inputs are trimmed before checking and sending, so leading or trailing spaces
        // are never part of what is sent.
        final String username = usernameInput.getText().toString().trim();
        final String oldPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();

        // Checks run in order and stop at the first failure with a single toast: empty username,
        // then empty old password, then empty new password, then a new password equal to the old
        // one. For example, old "abc" and new " abc " trim to the same text and are rejected.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(context.getString(ResourceUtils.getStringId(
                    ResourceManager.getInstance().getStringName("str_25"), context)));
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(context.getString(ResourceUtils.getStringId(
                    ResourceManager.getInstance().getStringName("str_26"), context)));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(context.getString(ResourceUtils.getStringId(
                    ResourceManager.getInstance().getStringName("str_27"), context)));
            return;
        }

        if (oldPassword.equals(newPassword)) {
            ToastUtils.show(context.getString(ResourceUtils.getStringId(
                    ResourceManager.getInstance().getStringName("str_28"), context)));
            return;
        }

        ModifyPasswordParams params = new ModifyPasswordParams(username, oldPassword, newPassword);
        HttpClient.getInstance().send(params, new HttpCallbacks.ResponseCallback<ApiResponse>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ApiResponse response) {

                // Update currently stored login credentials if changed for the current user
                if (user != null && user.getUserName().equals(username)) {
                    // Matching is by name only. If the username field was edited to another
                    // account, that account's password changes on the server but nothing is
                    // updated locally.
                    user.setPassword(newPassword);
                    // The same user object is written to UserStore and, as JSON, to the guest_data
                    // entry, so both local copies carry the new password.
                    UserStore.saveUser(user);
                    SdkStore.saveGuestData(user.toJson());
                }

                ToastUtils.show(context.getString(ResourceUtils.getStringId(
                        ResourceManager.getInstance().getStringName("str_29"), context)));
                finishAndNotify();
            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // ApiFailureException carries the server's own message; any other throwable is
                // shown through toString, which includes its class name.
                if (t instanceof ApiFailureException) {
                    ToastUtils.show(((ApiFailureException) t).getServerMsg());
                } else {
                    ToastUtils.show(t.toString());
                }
            }
        });
    }

    /**
     * Notifies the caller before closing, and only the success path comes here; the other ways of
     * closing do not call onDismiss.
     */
    private void finishAndNotify() {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public static void show(Activity activity, UserInfo user, PasswordChangeCallback callback) {
        new PasswordChangeDialog(activity, user, callback)
                .setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setFullWidth(true)
                .show();
    }

    public interface PasswordChangeCallback {
        void onDismiss();
    }

}
