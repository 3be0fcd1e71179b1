/*
 * Turns the JSON menu array held in SdkStore into a column of clickable rows. loadMenus parses the
 * array and hands each object to addMenuItem, which builds a MenuItemView and appends it to the
 * container taken from the inflated layout. A row click either asks to confirm logout or clears
 * the row's red-point preference and opens WebActivity. That page comes from the entry's own url,
 * or, when the entry needs a token, from a URL that fetchAndOpen gets from the server. Only the
 * Activity constructors set activity and menuContainer, so they must run before loadMenus or any
 * click.
 */
package com.core.sdk.fw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ConfirmDialog;
import com.core.sdk.dialog.WebPageDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.LogoutEvent;
import com.core.sdk.net.params.XfcButtonConfParams;
import com.core.sdk.user.UserManager;
import com.core.sdk.web.WebActivity;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.ClickGuard;
import com.core.sdk.x.utils.PrefStore;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;

import animation.slide.SlideUpAnimation;
import api.ApiResponse;
import config.DialogConfig;
import api.error.ApiFailureException;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating-ball menu panel. It holds one MenuItemView per entry of the JSON array from
 * SdkStore.getXfcMenu(), and each entry opens a page in WebActivity.
 */
public class BallMenuView extends FrameLayout {

    /**
     * Rows are only ever appended here; nothing in this class removes them.
     */
    private LinearLayout menuContainer;
    private Activity activity;
    /**
     * Holds at most one WebPageDialog; showDialog dismisses and replaces it on every call.
     */
    private WebPageDialog dialog;

    /**
     * Overwritten by each addMenuItem call, so each row uses the value current when it is built
     * and the field ends up holding the last entry's font_color.
     */
    private String fontColor;

    public BallMenuView(Activity context) {
        this(context, null);
    }

    /**
     * The three-argument chain runs first. Inflating with this as the root attaches the layout to
     * this view, which is why the container can be looked up through root.
     */
    public BallMenuView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        View root = View.inflate(context,
                ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_16"), context), this);
        activity = context;
        menuContainer = (LinearLayout) root.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_93"), activity));
    }
    /**
     * Loads the confirmation string and colours its whole length grey. The cancel callback does
     * nothing, so only OK changes state.
     */
    private void showLogoutConfirm() {
        String message = activity.getString(
                ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_7"), activity));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString coloredMessage = new SpannableString(message);
        coloredMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(coloredMessage);
        ConfirmDialog.showMessage(activity,
                builder,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onOk() {
                        // On confirm, the login flag is written and a LogoutEvent is posted
                        // to EventBus subscribers.
                        UserManager.setLoggedIn(false);
                        EventBus.getInstance().post(new LogoutEvent());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Reads the stored menu string twice. If it is null or empty, no rows are added. A string that
     * is not a JSON array adds none. A non-object element stops the loop, but rows added before it
     * stay. A second call appends a duplicate set, because the container is not cleared. Returns
     * this for chaining.
     */
    public BallMenuView loadMenus() {
        if(!TextUtils.isEmpty(SdkStore.getXfcMenu())){
            try {
                JSONArray array = new JSONArray(SdkStore.getXfcMenu());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    addMenuItem(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public BallMenuView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The entry id is exchanged for a URL, which is stored via setXfcButtonUrl and then opened. A
     * failure toasts the server message for ApiFailureException, otherwise the exception text.
     */
    public void fetchAndOpen(String id) {
        // Builds the request from the menu id and the current user.
        XfcButtonConfParams params = new XfcButtonConfParams(id, SdkStore.getCurrentUser());
        HttpClient.getInstance().send(params, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.d("-------------------", response.data);
                JSONObject obj = null;
                try {
                    // A missing "url" key stores an empty string via optString. Data that is not
                    // JSON is rethrown as a RuntimeException inside the callback.
                    obj = new JSONObject(response.data);
                    SdkStore.setXfcButtonUrl(obj.optString("url"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String webUrl = SdkStore.getXfcButtonUrl() + "&screenOrientation=" + 2 + "&isLinkIos=1";
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("webUrl", webUrl);
                Log.d("webUrl", webUrl);
                activity.startActivity(intent);

            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // Server-side failures show their server message; any other throwable is toasted
                // as its toString text.
                if (t instanceof ApiFailureException) {
                    ToastUtils.show(((ApiFailureException) t).getServerMsg());
                } else {
                    ToastUtils.show(t.toString());
                }
            }

            // HTTP errors and completion produce no feedback from this view.
            @Override
            public void onHttpError(HttpError httpError) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Missing keys read as "" through optString and as 0 through optInt, so an entry without
     * is_need_token opens its url directly.
     */
    private void addMenuItem(JSONObject obj) {
        try {
            String name = obj.optString("title");
            String menuId = obj.optString("id");
            String iconUrl = obj.optString("icon");
            String redPointId = obj.optString("red_point_id");
            int needLoginToken = obj.optInt("is_need_token");

            // The one-element final arrays let the anonymous listener read these values.
            final String[] actionUrl = {obj.optString("url")};
            final String[] actionName = {obj.optString("key")};

            fontColor = obj.optString("font_color");

            // The preference defaults to true, so a row that has never been opened shows its red
            // point.
            String rpPrefKey = AppUtils.getRedPointPrefix() + redPointId;
            boolean show = PrefStore.getInstance().getBoolean(rpPrefKey, true);

            MenuItemView item = new MenuItemView(activity);
            Log.d("====================================:",redPointId + " " + show );
            // The dot appears only when red_point_id is non-empty and its preference is still
            // true.
            item.setupItemWithColor(name, iconUrl, !TextUtils.isEmpty(redPointId) && show, fontColor, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("====================================0");
                    // When ClickGuard rejects a click, it returns before any action, so the red
                    // point stays as it is.
                    if (!ClickGuard.isValidClick( 2)) {
                        System.out.println("====================================isClickValid");
                        return;
                    }
                    // The "logout" key is handled before the red-point write, so that row's
                    // preference is never cleared.
                    if (actionName[0].equals("logout")) {
                        System.out.println("====================================logout");
                        showLogoutConfirm();
                        return;
                    }

                    // the red point is cleared once the item has been opened
                    PrefStore.getInstance().putBoolean(AppUtils.getRedPointPrefix() + redPointId, false);

                    // Only the value 1 routes through the server lookup; every other value opens
                    // the entry's url with the same appended parameters.
                    if (needLoginToken == 1) {
                        fetchAndOpen(menuId);
                    } else {
                        String webUrl = actionUrl[0] + "&screenOrientation=" + 2 + "&isLinkIos=1";
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("webUrl", webUrl);
                        Log.d("webUrl", webUrl);
                        activity.startActivity(intent);
                    }
                }
            });

            menuContainer.addView(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses a showing dialog before creating the new one, so two never stack from this view.
     */
    private void showDialog(String title, String content) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        dialog = new WebPageDialog(activity, title, content);
        dialog.setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .cancelable(true)
                .show();
    }

    /**
     * Fills the str_6 template with the user's name, uid and rawText in that order, then
     * underlines every occurrence of each of the three in the formatted text.
     */
    private SpannableString buildHighlightedText(Context context, String rawText) {
        String template = context.getString(
                ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_6"), context));

        String username = SdkStore.getCurrentUser().getUserName();
        String userId = SdkStore.getCurrentUser().getUid();
        String content = String.format(template, username, userId, rawText);

        SpannableString spannable = new SpannableString(content);

        spannable = underlineMatches(spannable, username);

        spannable = underlineMatches(spannable, userId);

        spannable = underlineMatches(spannable, rawText);

        return spannable;
    }



    /**
     * Pattern.quote makes the text match literally, so characters such as '.' or '+' in a username
     * are not treated as regex syntax. The same SpannableString is changed in place and returned.
     */
    public SpannableString underlineMatches(SpannableString spannable, String highlightText) {
        Pattern pattern = Pattern.compile(Pattern.quote(highlightText));
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // 添加自定义的下划线 Span
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#203F91"));  // 设置自定义颜色
                    ds.setUnderlineText(true);  // 设置下划线
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
