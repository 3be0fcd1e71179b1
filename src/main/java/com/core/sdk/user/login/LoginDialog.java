/*
 * Shows the SDK's login screen as a dialog with a login panel, a register panel and an
 * account-list panel, plus guest and third-party login buttons. createView inflates the layout and
 * finds every view by a resource name mapped through ResourceManager, and bindView then wires the
 * listeners and shows each login container according to its SdkStore flag, so bindView needs
 * createView to have run first. Clicks go through handleLoginClick, which applies a one-second
 * debounce and requires both agreement flags before handleLoginAction runs the chosen action.
 * Account login and registration go to the server through HttpClient, and a parsed user is handed
 * to LoginManager.onLoginSuccess. A third-party login first sends an init request and, on an API
 * failure, falls back to that platform's saved user and a plain account login. dismiss clears
 * loginManager, and every click branch and network callback checks it, so results that arrive
 * after the screen closes are dropped.
 */
package com.core.sdk.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.PasswordChangeDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.LoginResult;
import com.core.sdk.event.SwitchResult;
import com.core.sdk.net.params.BinitParams;
import com.core.sdk.net.params.LoginParams;
import com.core.sdk.net.params.RegisterParams;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.UserListPopup;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.UserStore;
import com.core.sdk.view.EditText.ClearEditText;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import animation.slide.SlideUpAnimation;
import config.DialogConfig;
import api.error.ApiFailureException;
import nine.cqgm.en.NineCqGmEnMainSDK;
import callback.HttpCallbacks;
import api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录窗口
 */

public class LoginDialog extends BaseDialog<LoginDialog> implements View.OnClickListener {

    /**
     * Carries out the guest and platform logins and receives each successful login. It is set in
     * the constructor and cleared by dismiss, and each click branch and HTTP success callback
     * tests it for null before using it.
     */
    private LoginManager loginManager;

    // 登录动作
    private static final int ACTION_FB = 1;
    /**
     * These codes, together with ACTION_FB above, are passed from the click handlers through
     * handleLoginClick or confirmAgreement to handleLoginAction, which switches on them. Each
     * value is distinct, and -1 is kept free because confirmAgreement treats it as "no action".
     */
    private static final int ACTION_GOOGLE = 2;
    private static final int ACTION_GUEST = 3;
    private static final int ACTION_SHOW_LOGIN = 4;
    private static final int ACTION_LINE = 5;
    private static final int ACTION_KAKAO = 6;
    private static final int ACTION_NAVER = 8;
    private static final int ACTION_REGISTER = 9;
    private static final int ACTION_VK = 10;

    // 是否显示密码
    private boolean passwordVisible = false;
    /**
     * Flipped on each tap of registerPasswordToggle. bindView sets it to true before the first
     * tap, so the flag and the field's input type move together from that starting point.
     */
    private boolean registerPasswordVisible = false;

    // 是否同意协议
    private boolean userAgreementAccepted = true;
    /**
     * Both flags start true and are kept in step with their check boxes by the listeners in
     * bindView. handleLoginClick requires both to be true, so unchecking either box sends every
     * third-party, guest and register tap through the agreement dialog first.
     */
    private boolean registerAgreementAccepted = true;

    // 防抖动
    private long lastClickTime = 0;


    /**
     * super.dismiss runs first, then loginManager is cleared. The null is the signal the rest of
     * the class checks: click branches stop acting, and HTTP callbacks that arrive later return
     * without reporting a login.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        loginManager = null;
    }


    /**
     * Serves the views that bindView registered with this listener, matching them by view id.
     * goRegisterText is registered here too but gets its own listener later in bindView, which
     * replaces this one, so it has no branch.
     */
    @Override
    public void onClick(View v) {
        // Each login text is matched by view id and starts its own action. Every branch does
        // nothing once loginManager has been cleared by dismiss.
        if (v.getId() == lineLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_LINE);
            }

        } else if (v.getId() == kakaoLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_KAKAO);
            }

        } else if (v.getId() == naverLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_NAVER);
            }

        } else if (v.getId() == facebookLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_FB);
            }

        } else if (v.getId() == googleLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_GOOGLE);
            }

        } else if (v.getId() == vkLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_VK);
            }

        } else if (v.getId() == guestLoginText.getId()) {
            if(loginManager != null){
                handleLoginClick(ACTION_GUEST);
            }

        } else if (v.getId() == closePanel.getId()) {
            // The event is reported before the null check. While loginManager is null the tap
            // posts no result and does not dismiss, so the dialog stays on screen.
            reportEvent("loading4","close 关闭按钮");
            // 取消登录
            if(loginManager != null){
                // switchingAccount decides which result type hears the cancel, with code 10006 in
                // both cases. The dialog is dismissed only after the event is posted.
                if(!LoginManager.switchingAccount) {
                    EventBus.getInstance().post(LoginResult.failure(10006, "user cancel."));
                }else{
                    EventBus.getInstance().post(SwitchResult.failure(10006, "user cancel."));
                }
                dismiss();

            }

        } else if (v.getId() == userAgreementText.getId()) {
            // Cancel clears both boxes and close sets both. Each setChecked that changes a box
            // also fires that box's listener, which copies the new state into its flag, so
            // registerAgreementAccepted follows as well.
            reportEvent("loading4","登录界面协议地址按钮");
            // 用户协议
            showAgreementDialog(1, new WebPageDialog.DialogListener() {
                @Override
                public void onCancel() {
                    // 取消不勾选
                    userAgreementAccepted = false;
                    userAgreementCheckBox.setChecked(false);
                    registerAgreementCheckBox.setChecked(false);
                }

                @Override
                public void onClose() {
                    // 勾选
                    userAgreementAccepted = true;
                    userAgreementCheckBox.setChecked(true);
                    registerAgreementCheckBox.setChecked(true);
                }
            });

        }else if (v.getId() == registerAgreementText.getId()) {
            // Only the register box and flag react here, and the login panel's box keeps its
            // state. handleLoginClick still requires both flags.
            reportEvent("loading4","账号注册界面协议地址按钮");
            // 用户协议
            showAgreementDialog(1, new WebPageDialog.DialogListener() {
                @Override
                public void onCancel() {
                    // 取消不勾选
                    registerAgreementAccepted = false;
                    registerAgreementCheckBox.setChecked(false);
                }

                @Override
                public void onClose() {
                    // 勾选
                    registerAgreementAccepted = true;
                    registerAgreementCheckBox.setChecked(true);
                }
            });

        } else if (v.getId() == deleteAccountText.getId()) {
            // This only switches panels. The account list shows and the back control replaces the
            // close button until showLoginView runs.
            reportEvent("loading4","删除账号按钮");
            // 账号管理
            showAccountList();

        } else if (v.getId() == changePasswordText.getId()) {
            reportEvent("loading4","修改密码按钮");
            // selectedUser is whatever fillLastAccount or the history popup last picked, and it is
            // null until one of them sets it. When the password dialog closes, the fields are
            // refilled from the first saved account, because stored data may have changed.
            PasswordChangeDialog.show(activity, selectedUser, new PasswordChangeDialog.PasswordChangeCallback() {
                @Override
                public void onDismiss() {
                    //重新填充最近登录的账号
                    fillLastAccount();
                }

            });

        } else if (v.getId() == registerButton.getId()) {
            // The storage permission request does not wait for an answer, so the register action
            // follows in the same tap. It still passes the debounce and agreement check in
            // handleLoginClick.
            reportEvent("loading5","账号注册");
            // The storage permissions that are missing are requested with
            // PERMISSION_REQUEST_CODE; registration goes on either way.
            requestStoragePermission(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(loginManager != null){
                        handleLoginClick(ACTION_REGISTER);
                    }

                }
            });

        }
    }

    /**
     * Validates the login panel's fields in order: an empty account shows the str_14 message and
     * returns, then an empty password shows str_15. A form with both fields empty therefore shows
     * only the first message. Surrounding spaces are trimmed off both values before they are
     * checked or sent.
     */
    private void loginWithAccount() {
        final String account = accountEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            CommonDialog.show(context, context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_14"),context)));
            return;
        }
        if(TextUtils.isEmpty(password)){
            CommonDialog.show(context, context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_15"), context)));
            return;
        }
        // Only startGameText reaches this. It checks userAgreementAccepted alone and skips the
        // debounce in handleLoginClick.
        LoginParams params = new LoginParams(account,password);
        HttpClient.getInstance().send(params,new HttpCallbacks.ResponseCallback<ApiResponse>(){

            @Override
            public void onSuccess(ApiResponse response) {
                // The screen was closed meanwhile: the game has had its cancel.
                if(loginManager == null){
                    return;
                }
                // A null user is shown as a parse error and the dialog stays open for another try.
                // On success both the raw response data and the parsed user go to loginManager.
                UserInfo user = UserInfo.fromJson(response.data);
                if(user != null){
                    loginManager.onLoginSuccess(response.data,user);
                }else{
                    CommonDialog.show(context,"user data parse error, please try again.");
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // ApiFailureException carries the server's own message, which is shown as it is.
                // Any other throwable gets the generic str_16 text.
                if(error instanceof ApiFailureException){
                    CommonDialog.show(context,((ApiFailureException) error).getServerMsg());
                }else{
                    CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_16"), context)));
                }
            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }
        });

    }

    /**
     * Applies the same checks and messages as loginWithAccount to the register panel's fields. A
     * successful registration is treated as a login: the returned user goes straight to
     * loginManager.onLoginSuccess.
     */
    private void registerAccount() {
        final String account = registerAccountEditText.getText().toString().trim();
        final String password = registerPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            CommonDialog.show(context, context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_14"),context)));
            return;
        }
        if(TextUtils.isEmpty(password)){
            CommonDialog.show(context, context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_15"), context)));
            return;
        }
        RegisterParams params = new RegisterParams(account,password);
        HttpClient.getInstance().send(params,new HttpCallbacks.ResponseCallback<ApiResponse>(){

            @Override
            public void onSuccess(ApiResponse response) {
                // The screen was closed meanwhile: the game has had its cancel.
                if(loginManager == null){
                    return;
                }
                UserInfo user = UserInfo.fromJson(response.data);
                if(user != null){
                    loginManager.onLoginSuccess(response.data,user);
                }else{
                    CommonDialog.show(context,"user data parse error, please try again.");
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // Error handling matches loginWithAccount: the server message for
                // ApiFailureException and str_16 otherwise.
                if(error instanceof ApiFailureException){
                    CommonDialog.show(context,((ApiFailureException) error).getServerMsg());
                }else{
                    CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_16"), context)));
                }
            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }
        });

    }

    /**
     * Holds the latest account-history popup. A new one is built on every tap of
     * accountHistoryButton that finds saved users.
     */
    private UserListPopup userListPopup;
    /**
     * Each show method sets all five panels, so any one of them fully replaces the previous screen
     * state. The back control and the close button are never shown together.
     */
    private void showAccountList() {
        loginPanel.setVisibility(View.GONE);
        registerPanel.setVisibility(View.GONE);
        accountListPanel.setVisibility(View.VISIBLE);
        switchPanel.setVisibility(View.VISIBLE);
        closePanel.setVisibility(View.GONE);
    }

    private void showRegisterView() {
        loginPanel.setVisibility(View.GONE);
        registerPanel.setVisibility(View.VISIBLE);
        accountListPanel.setVisibility(View.GONE);
        switchPanel.setVisibility(View.VISIBLE);
        closePanel.setVisibility(View.GONE);
    }

    /**
     * Returns to the starting layout, with the close button restored. It is reached from the back
     * control, from ACTION_SHOW_LOGIN and from failed third-party logins.
     */
    private void showLoginView() {
        loginPanel.setVisibility(View.VISIBLE);
        registerPanel.setVisibility(View.GONE);
        accountListPanel.setVisibility(View.GONE);
        switchPanel.setVisibility(View.GONE);
        closePanel.setVisibility(View.VISIBLE);
    }

    /**
     * The account the password-change dialog acts on. It is set by fillLastAccount and by picking
     * an entry in the history popup.
     */
    private UserInfo selectedUser;
    /**
     * Treats the first entry of UserStore's list as the most recent account. With a null or empty
     * list nothing changes, and the fields and selectedUser keep their values. Each field's cursor
     * is then moved to the end of its text.
     */
    private void fillLastAccount() {
        LinkedList<UserInfo> users= UserStore.getUsers();
        if(users != null && !users.isEmpty()){
            selectedUser = users.getFirst();
            accountEditText.setText(users.getFirst().getUserName());
            passwordEditText.setText(users.getFirst().getPassword());
            accountEditText.setSelection(accountEditText.getText().length());
            passwordEditText.setSelection(passwordEditText.getText().length());
        }

    }

    @Override
    public void bindView() {
        // With both off, neither the back key nor an outside touch closes the dialog. In this
        // class it closes only through closePanel, which posts the cancel result first.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // accountListPanel and closePanel keep their layout visibility until one of the show
        // methods runs.
        loginPanel.setVisibility(View.VISIBLE);
        registerPanel.setVisibility(View.GONE);
        switchPanel.setVisibility(View.GONE);
        closePanel.setOnClickListener(this);

        userAgreementText.setOnClickListener(this);
        registerAgreementText.setOnClickListener(this);
        // This registration is replaced by the listener set on goRegisterText further down.
        goRegisterText.setOnClickListener(this);
        deleteAccountText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        guestLoginText.setOnClickListener(this);
        googleLoginText.setOnClickListener(this);
        facebookLoginText.setOnClickListener(this);
        lineLoginText.setOnClickListener(this);
        kakaoLoginText.setOnClickListener(this);
        naverLoginText.setOnClickListener(this);
        vkLoginText.setOnClickListener(this);

        // Each container follows the init config flag of its login.
        guestContainer.setVisibility(SdkStore.isGuestEnabled() ? View.VISIBLE : View.GONE);
        facebookContainer.setVisibility(SdkStore.isFbEnabled() ? View.VISIBLE : View.GONE);
        lineContainer.setVisibility(SdkStore.isLineEnabled() ? View.VISIBLE : View.GONE);
        kakaoContainer.setVisibility(SdkStore.isKakaoEnabled() ? View.VISIBLE : View.GONE);
        googleContainer.setVisibility(SdkStore.isGpEnabled() ? View.VISIBLE : View.GONE);
        naverContainer.setVisibility(SdkStore.isNaverEnabled() ? View.VISIBLE : View.GONE);
        vkContainer.setVisibility(SdkStore.isVkEnabled() ? View.VISIBLE : View.GONE);

        // Runs before the history button is wired, so the form opens holding the most recent saved
        // account.
        fillLastAccount();
        // The popup is as wide as the account field and is anchored to it. The list is read from
        // UserStore on each tap, so accounts added since the last tap appear.
        accountHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有历史账号时不显示
                if(UserStore.getUsers()==null || UserStore.getUsers().isEmpty()) return;
                userListPopup = new UserListPopup(context, accountEditText.getWidth(), UserStore.getUsers(), new UserListPopup.ActionListener() {

                    @Override
                    public void onDismiss() {
                        // UserStore is read again after the popup closes. With no accounts left
                        // both fields are cleared, with exactly one the form is refilled from it,
                        // and with more the fields keep what they show.
                        if (UserStore.getUsers().isEmpty()) {
                            accountEditText.getText().clear();
                            passwordEditText.getText().clear();
                        } else if (UserStore.getUsers().size() == 1) {
                            fillLastAccount();
                        }
                    }

                    @Override
                    public void onItemSelected(UserInfo user) {
                        // Updating selectedUser here makes the change-password action apply to the
                        // account the player picked.
                        selectedUser = user;
                        accountEditText.setText(user.getUserName());
                        passwordEditText.setText(user.getPassword());
                        accountEditText.setSelection(accountEditText.getText().length());
                        passwordEditText.setSelection(passwordEditText.getText().length());
                    }
                });

                userListPopup.show(accountEditText);
            }
        });

        // The box is set before its listener is attached, so the starting value does not pass
        // through the listener. From then on each box drives its own flag.
        userAgreementCheckBox.setChecked(userAgreementAccepted);
        userAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 同步修改协议状态
                userAgreementAccepted = isChecked;
            }
        });
        registerAgreementCheckBox.setChecked(registerAgreementAccepted);
        registerAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 同步修改协议状态
                registerAgreementAccepted = isChecked;
            }
        });

        // The back control returns to the login view from either the register panel or the account
        // list.
        switchPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginView();
            }
        });
        goRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("loading4","跳转注册界面按钮");
                showRegisterView();
            }
        });

        // 设置初始的隐藏/显示图片
        passwordVisible = true;
        // passwordVisible starts true, with the open icon. The first tap takes the else branch,
        // which switches the field to visible-password input with the close icon and then flips
        // the flag to false. The next tap takes the first branch and switches back to password
        // input.
        accountPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_open"), context));
        accountPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordVisible) {
                    // 隐藏密码
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    accountPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_open"), context)
                    );
                } else {
                    // 明文显示密码
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    accountPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_close"), context)
                    );
                }
                // 输入文本时保持光标在末尾
                if (!TextUtils.isEmpty(passwordEditText.getText())) {
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
                passwordVisible = ! passwordVisible;

            }
        });

        // 设置初始的隐藏/显示图片
        registerPasswordVisible = true;
        // Works like the login password toggle: registerPasswordVisible starts true, so the first
        // tap switches the register field to visible input with the close icon.
        registerPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_open"), context));
        registerPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!registerPasswordVisible) {
                    // 隐藏密码
                    registerPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registerPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_open"), context)
                    );
                } else {
                    // 明文显示密码
                    registerPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registerPasswordToggle.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_e_close"), context)
                    );
                }
                // 输入文本时保持光标在末尾
                if (!TextUtils.isEmpty(registerPasswordEditText.getText())) {
                    registerPasswordEditText.setSelection(registerPasswordEditText.getText().length());
                }
                registerPasswordVisible = ! registerPasswordVisible;

            }
        });

        startGameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login agreement flag is checked here. With the box unchecked,
                // confirmAgreement(-1) shows the agreement, but closing it only sets the flags and
                // does not start the login, so the player has to tap again.
                if(userAgreementAccepted){
                    reportEvent("loading4","开始游戏");
                    loginWithAccount();
                } else {
                    confirmAgreement(-1);
                }
            }
        });
        // Unlike registerButton, this asks for no storage permission first. It still goes through
        // the debounce and the check of both agreement flags.
        registerAndPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                if(loginManager != null){
                    handleLoginClick(ACTION_REGISTER);
                }
            }
        });

    }

    /**
     * Cancel clears both flags and both boxes. Close sets them and, for any code other than -1,
     * runs the waiting action directly, which skips the debounce. For example, a Google tap with a
     * box unchecked goes handleLoginClick(2), then confirmAgreement(2), and after close
     * handleLoginAction(2) calls requestThirdPartyLogin with the Google type.
     */
    private void confirmAgreement(int actionCode) {
        showAgreementDialog(1, new WebPageDialog.DialogListener() {
            @Override
            public void onCancel() {
                // 取消不勾选
                userAgreementAccepted = false;
                registerAgreementAccepted = false;
                userAgreementCheckBox.setChecked(false);
                registerAgreementCheckBox.setChecked(false);
            }

            @Override
            public void onClose() {
                // 勾选
                userAgreementAccepted = true;
                registerAgreementAccepted = true;
                userAgreementCheckBox.setChecked(true);
                registerAgreementCheckBox.setChecked(true);
                if (actionCode != -1) {
                    handleLoginAction(actionCode);
                }
            }
        });
    }


    @Override
    public View createView() {

        // Layout and view ids are resolved at run time from names through ResourceManager and
        // ResourceUtils. Every view found here except closeIcon is later used without a null
        // check, so the layout has to provide all of them.
        View  view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_1"), context), null);

        loginPanel = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_4"), context));
        registerPanel = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_5"), context));
        accountListPanel = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_6"), context));
        switchPanel = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_7"), context));
        closePanel = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_8"), context));

        accountEditText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_9"), context));
        passwordEditText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_10"), context));
        accountPasswordToggle = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_11"), context));
        accountHistoryButton = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_11_1"), context));

        userAgreementCheckBox = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_12"), context));
        userAgreementText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_13"), context));

        startGameText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_14"), context));
        goRegisterText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_15"), context));

        deleteAccountText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_16"), context));
        changePasswordText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_17"), context));

        guestContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_18"), context));
        guestLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_21"), context));

        // 统一关闭按钮（若存在）
        closeIcon = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_116"), context));
        // closeIcon is optional: when present it is hidden and its clicks are swallowed. Closing
        // goes through closePanel.
        if (closeIcon != null) {
            closeIcon.setVisibility(View.GONE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 不生效
                }
            });
        }


        // 登录界面
        // 输入框点击隐藏文字
        setupHintToggle(accountEditText);
        // setupHintToggle has to run after the field is found, because it attaches a listener to
        // that view.
        setupHintToggle(passwordEditText);

        //注册界面
        registerAccountEditText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_24"), context));
        registerPasswordEditText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_25"), context));
        registerPasswordToggle = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_26"), context));

        registerAgreementCheckBox = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_27"), context));
        registerAgreementText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_28"), context));

        registerAndPlayButton = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_29"), context));
        registerButton = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_30"), context));

        googleContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_19"), context));
        googleLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_22"), context));
        facebookContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_20"), context));
        facebookLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_23"), context));

        lineContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_120"), context));
        lineLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_121"), context));

        kakaoContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_122"), context));
        kakaoLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_123"), context));

        naverContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_124"), context));
        naverLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_125"), context));

        vkContainer = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_126"), context));
        vkLoginText = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_127"), context));


        // The register fields get the same hint handling as the login fields.
        setupHintToggle(registerAccountEditText);
        setupHintToggle(registerPasswordEditText);

        return view;
    }


    /// 点击
    private void handleLoginClick(int actionCode) {
        // 防抖动
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        // The time is stored only when a tap passes, so only the first tap of a burst counts. With
        // taps at 0, 600 and 1200 ms, the 600 ms tap is dropped, and the 1200 ms tap passes
        // because 1200 − 0 ≥ 1000.
        lastClickTime = System.currentTimeMillis();

        // 检查是否已勾选协议复选框
        if (!userAgreementAccepted || !registerAgreementAccepted) {
            // 未勾选协议勾选框 弹窗进行协议勾选
            confirmAgreement(actionCode);
        } else {
            // 已勾选协议勾选框
            handleLoginAction(actionCode);
        }
    }

    //输入框点击隐藏文字
    private void setupHintToggle(EditText editText) {
        // On focus gain the current hint is stored in the view's tag and the hint is blanked; on
        // focus loss the tag is written back as the hint. The tag holds text only after the field
        // has once gained focus. The listener replaces any earlier focus listener on the field and
        // uses its tag slot.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (!hasFocus) {
                    editText.setHint(editText.getTag().toString());
                } else {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                }
            }
        });
    }

    /**
     * 请求SD卡访问权限
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Only the permissions not yet granted are requested. The callback is then called with a null
     * view, whatever the answer will be.
     */
    public void requestStoragePermission(Activity context, View.OnClickListener callback) {
        // Each permission is checked on its own, and only those not yet granted are requested, in
        // one call. The answer arrives later through the activity's onRequestPermissionsResult
        // with PERMISSION_REQUEST_CODE.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        int checkRes;
        List<String> permListNeeds=new ArrayList<>();
        permListNeeds.clear();
        for (int i=0;i<permissions.length;i++){
            checkRes = ContextCompat.checkSelfPermission(context, permissions[i]);
            if (checkRes != PackageManager.PERMISSION_GRANTED){
                permListNeeds.add(permissions[i]);
            }
        }
        if (permListNeeds.size() != 0){
            ActivityCompat.requestPermissions(context, permListNeeds.toArray(new String[permListNeeds.size()]), PERMISSION_REQUEST_CODE);
        }
        callback.onClick(null);
    }

    /**
     * The Activity passed to the constructor. It is used for the permission check, the password
     * dialog and event reports, while context from BaseDialog is used for resources and message
     * dialogs.
     */
    Activity activity;
    /**
     * loginManager must be non-null for any login to start, because every click path and callback
     * checks it.
     */
    public LoginDialog(Activity activity,LoginManager loginManager) {
        super(activity, false);
        this.activity = activity;
        this.loginManager = loginManager;

    }


    /**
     * Sends a one-field JSON object under the same key through the SDK's main singleton. For
     * example, reportEvent("loading4","开始游戏") sends {"loading4":"开始游戏"} with key loading4. A JSON
     * error is only printed, and nothing is sent.
     */
    private void reportEvent(String key,String eventName) {
        try {
            JSONObject submitJson = new JSONObject();
            submitJson.put(key, eventName);
            NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity,key, submitJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /// 三方登录 start
    private void requestThirdPartyLogin(final String loginType) {
        // Sends an init request for the chosen login type first. The platform's own login through
        // loginManager starts only after the server answers with success.
        BinitParams params = new BinitParams(loginType);

        HttpClient.getInstance().send(params,new HttpCallbacks.ResponseCallback<ApiResponse>(){

            @Override
            public void onSuccess(ApiResponse response) {
                // The screen was closed meanwhile: the game has had its cancel.
                if(loginManager == null){
                    return;
                }
                // The switch compares the type strings, and a type outside these six cases does
                // nothing on success.
                switch (loginType){
                    case UserManager.LOGIN_TYPE_GOOGLE:loginManager.loginWithGoogle();break;
                    case UserManager.LOGIN_TYPE_FACEBOOK:loginManager.loginWithFacebook();break;
                    case UserManager.LOGIN_TYPE_LINE:loginManager.loginWithLine();break;
                    case UserManager.LOGIN_TYPE_KAKAO:loginManager.loginWithKakao();break;
                    case UserManager.LOGIN_TYPE_NAVER:loginManager.loginWithNaver();break;
                    case UserManager.LOGIN_TYPE_VK:loginManager.loginWithVk();break;
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // An ApiFailureException brings in the fallback: the saved user data for this
                // platform is read from SdkStore and parsed. A parsed user is logged in with its
                // stored name and password through loginWithUserData; otherwise the login view is
                // shown with that platform's message.
                if(error instanceof ApiFailureException){
                    UserInfo user = null;
                    //接口失败时使用本地保存的账号登录
                    if(loginType.equals(UserManager.LOGIN_TYPE_FACEBOOK)){
                        user = UserInfo.fromJson(SdkStore.getFbUserList());
                    }
                    if(loginType.equals(UserManager.LOGIN_TYPE_GOOGLE)){
                        user = UserInfo.fromJson(SdkStore.getGpUserList());
                    }
                    if(loginType.equals(UserManager.LOGIN_TYPE_LINE)){
                        user = UserInfo.fromJson(SdkStore.getLineUserList());
                    }
                    if(loginType.equals(UserManager.LOGIN_TYPE_KAKAO)){
                        user = UserInfo.fromJson(SdkStore.getKakaoUserList());
                    }
                    if(loginType.equals(UserManager.LOGIN_TYPE_NAVER)){
                        user = UserInfo.fromJson(SdkStore.getNaverUserList());
                    }
                    if(loginType.equals(UserManager.LOGIN_TYPE_VK)){
                        user = UserInfo.fromJson(SdkStore.getVkUserList());
                    }
                    // Each platform has its own failure message, and str_16 is used for any other login
                    // type.
                    if(user == null){
                        //显示登录界面(重新输入或者注册)
                        showLoginView();
                        if(loginType.equals(UserManager.LOGIN_TYPE_FACEBOOK)) {
                            CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_18"),context)));
                        }else if(loginType.equals(UserManager.LOGIN_TYPE_GOOGLE)) {
                            CommonDialog.show(context,
                                    context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_17"), context)));
                        }else if(loginType.equals(UserManager.LOGIN_TYPE_LINE)){
                            CommonDialog.show(context,
                                    context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_21"), context)));
                        }else if(loginType.equals(UserManager.LOGIN_TYPE_KAKAO)){
                            CommonDialog.show(context,
                                    context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_20"), context)));
                        }else if(loginType.equals(UserManager.LOGIN_TYPE_NAVER)){
                            CommonDialog.show(context,
                                    context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_22"), context)));
                        }else if(loginType.equals(UserManager.LOGIN_TYPE_VK)){
                            CommonDialog.show(context,
                                    context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_23"), context)));
                        }else{
                            CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_16"), context)));
                        }
                    }else{
                        //自动登录
                        loginWithUserData(user.getUserName(),user.getPassword());
                    }
                }else{
                    // Errors other than ApiFailureException show a message only. There is no
                    // saved-user fallback and no panel change.
                    if(loginType.equals(UserManager.LOGIN_TYPE_FACEBOOK)) {
                        CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_18"),context)));
                    }else if(loginType.equals(UserManager.LOGIN_TYPE_GOOGLE)) {
                        CommonDialog.show(context,
                                context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_17"), context)));
                    }else if(loginType.equals(UserManager.LOGIN_TYPE_LINE)){
                        CommonDialog.show(context,
                                context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_21"), context)));
                    }else if(loginType.equals(UserManager.LOGIN_TYPE_KAKAO)){
                        CommonDialog.show(context,
                                context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_20"), context)));
                    }else if(loginType.equals(UserManager.LOGIN_TYPE_VK)){
                        CommonDialog.show(context,
                                context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_22"), context)));
                    }else if(loginType.equals(UserManager.LOGIN_TYPE_NAVER)){
                        CommonDialog.show(context,
                                context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_23"), context)));
                    }else{
                        CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_16"), context)));
                    }
                }
            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }
        });
    }

    /**
     * Used only by the third-party fallback. A null parsed user or an ApiFailureException returns
     * to the login view without a message, so the player can type an account. Any other error
     * shows the str_16 text.
     */
    private void loginWithUserData(String userName,String password){
        final LoginParams params = new LoginParams(userName,password);

        HttpClient.getInstance().send(params,new HttpCallbacks.ResponseCallback<ApiResponse>(){

            @Override
            public void onSuccess(ApiResponse response) {
                // The screen was closed meanwhile: the game has had its cancel.
                if(loginManager == null){
                    return;
                }
                UserInfo user = UserInfo.fromJson(response.data);
                if(user != null){
                    loginManager.onLoginSuccess(response.data,user);
                }else{
                    showLoginView();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if(error instanceof ApiFailureException){
                    //重新显示登录界面
                    showLoginView();
                }else{
                    CommonDialog.show(context,context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_16"), context)));
                }
            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }
        });

    }
    /// 三方登录 end

    /// 协议 start
    private WebPageDialog agreementDialog;


    /**
     * Keeps at most one agreement dialog: a dialog still showing is dismissed before the new one
     * is built. The cast needs BaseDialog's context to be an Activity. The listener's onCancel and
     * onClose are what change the agreement flags.
     */
    private void showAgreementDialog(int dialogType, final WebPageDialog.DialogListener listener) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        agreementDialog = null;
        agreementDialog = new WebPageDialog((Activity) context, dialogType, listener);
        agreementDialog.setAnimation(new SlideUpAnimation()).setConfig(new DialogConfig()).setDimEnabled(true).show();
    }

    private void showAgreementDialogWithoutCallback(int dialogType) {
        showAgreementDialog(dialogType, null);
    }

    /**
     * 处理实际的登录操作
     */
    private void handleLoginAction(int actionCode) {

        // The login types sent here must match the cases in requestThirdPartyLogin and its
        // saved-data fallbacks. A type missing there starts no login on success. ACTION_GUEST makes no request and hands straight to loginAsGuest.
        // ACTION_SHOW_LOGIN only switches the panel, and an unknown code does nothing.
        switch (actionCode) {
            case ACTION_FB:
                // Each case reports its event before starting, so the report is sent even when the
                // request later fails.
                reportEvent("loading4","触发FB登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_FACEBOOK);
                break;
            case ACTION_GOOGLE:
                reportEvent("loading4","触发GG登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_GOOGLE);
                break;
            case ACTION_LINE:
                reportEvent("loading4","触发Line登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_LINE);
                break;
            case ACTION_KAKAO:
                reportEvent("loading4","触发KaKao登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_KAKAO);
                break;
            case ACTION_NAVER:
                reportEvent("loading4","触发Naver登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_NAVER);
                break;
            case ACTION_VK:
                reportEvent("loading4","触发VK登录按钮");
                requestThirdPartyLogin(UserManager.LOGIN_TYPE_VK);
                break;
            case ACTION_GUEST:
                reportEvent("loading4","触发游客登录按钮");
                loginManager.loginAsGuest();
                break;
            case ACTION_SHOW_LOGIN:
                showLoginView();
                break;
            // registerAccount always reads the register panel's fields, whichever panel is showing
            // when the action runs.
            case ACTION_REGISTER:
                reportEvent("loading5","账号注册");
                registerAccount();
                break;
            default:
        }
    }
    /// 协议 end

    /// 获取控件 start
    private LinearLayout loginPanel;
    /**
     * The panels switched as a group by showLoginView, showRegisterView and showAccountList.
     */
    private LinearLayout registerPanel;
    private LinearLayout accountListPanel;
    /**
     * switchPanel works as the back control to the login view, and closePanel holds the cancel
     * button. The show methods never make both visible.
     */
    private RelativeLayout switchPanel;
    private RelativeLayout closePanel;
    /**
     * Login panel fields, read by loginWithAccount and filled from saved accounts by
     * fillLastAccount and the history popup.
     */
    private ClearEditText accountEditText;
    private ClearEditText passwordEditText;
    private ImageView accountPasswordToggle;
    private ImageView accountHistoryButton;
    private CheckBox userAgreementCheckBox;
    private TextView userAgreementText;
    private TextView startGameText;
    private TextView goRegisterText;
    private TextView deleteAccountText;
    private TextView changePasswordText;
    /**
     * Each container is shown or hidden from its SdkStore flag in bindView. The login text inside
     * it is the click target matched by id in onClick.
     */
    private FrameLayout guestContainer;
    private TextView guestLoginText;

    private ImageView closeIcon;

    /**
     * Register panel fields, read by registerAccount. Their password visibility is toggled by
     * registerPasswordToggle.
     */
    private ClearEditText registerAccountEditText;
    private ClearEditText registerPasswordEditText;
    private ImageView registerPasswordToggle;
    private CheckBox registerAgreementCheckBox;
    private TextView registerAgreementText;
    private TextView registerButton;
    private TextView registerAndPlayButton;

    /**
     * The Google and Facebook containers follow the same pattern as the guest one: the container's
     * visibility comes from an SdkStore flag, and the text inside is the click target.
     */
    private FrameLayout googleContainer;
    private TextView googleLoginText;
    private FrameLayout facebookContainer;
    private TextView facebookLoginText;

    private FrameLayout lineContainer;
    private TextView lineLoginText;
    private FrameLayout kakaoContainer;
    private TextView kakaoLoginText;
    private FrameLayout naverContainer;
    private TextView naverLoginText;
    private FrameLayout vkContainer;
    private TextView vkLoginText;
    /// 获取控件 end


}
