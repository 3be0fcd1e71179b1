/*
 * A single menu row: the constructor inflates its layout and looks up the container, icon, title
 * and red dot, and each setup method then fills these and returns this for chaining. setupItem and
 * setupItemWithColor take the title, the red-dot flag and an icon URL that is loaded with a
 * placeholder. The exit, switch and plain styles use fixed string and drawable resources and
 * always hide the dot. Click listeners are attached to the inner container, not to the row view
 * itself.
 */
package com.core.sdk.fw.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.sdk.view.common.MarqueeTextView;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.image.ImageOptions;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

public class MenuItemView extends FrameLayout {
    private RelativeLayout itemContainer;
    private ImageView icon;
    private MarqueeTextView title;
    private View redDot;
    /**
     * Used for every resource lookup in the setup methods; only the Activity constructors assign
     * it.
     */
    private Activity activity;

    public MenuItemView(Activity context) {
        this(context, null);
    }

    /**
     * The activity is assigned before inflating; the view lookups use the context argument
     * directly.
     */
    public MenuItemView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        activity = context;
        View root = View.inflate(context,
                ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_0"), context), this);
        itemContainer = (RelativeLayout) root.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_0"), context));
        icon = (ImageView) root.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_1"), context));
        title = (MarqueeTextView) root.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_2"), context));
        redDot = root.findViewById(
                ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_3"), context));
    }

    public MenuItemView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as setupItemWithColor but keeps the layout's title colour.
     */
    public MenuItemView setupItem(String text, String iconUrl, boolean hasReddot, OnClickListener cl) {
        title.setText(text);
        itemContainer.setOnClickListener(cl);
        redDot.setVisibility(hasReddot ? View.VISIBLE : View.GONE);
        loadIcon(iconUrl);
        return this;
    }

    public MenuItemView setupItemWithColor(String text, String iconUrl, boolean hasReddot, String titleColor, OnClickListener cl) {
        title.setText(text);
        // A null or empty colour keeps the layout default. A string Color.parseColor cannot read
        // throws IllegalArgumentException out of this method, before the listener, dot or icon are
        // set.
        if (!TextUtils.isEmpty(titleColor)) {
            title.setTextColor(Color.parseColor(titleColor)) ;
        }


        itemContainer.setOnClickListener(cl);
        redDot.setVisibility(hasReddot ? View.VISIBLE : View.GONE);
        loadIcon(iconUrl);
        return this;
    }


    /**
     * The placeholder drawable is resolved through the activity, and the image itself is loaded by
     * the shared HttpClient image loader into the icon view.
     */
    private void loadIcon(String url) {
        ImageOptions options = new ImageOptions.Builder()
                .setPlaceholder(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("d_1"), activity))
                .build();

        HttpClient.getImageLoader().loadImage(icon, url, options);
    }


    /**
     * Sets a fixed title and a local drawable instead of a loaded icon. The title colour is left
     * unchanged.
     */
    public MenuItemView setExitStyle(OnClickListener cl) {
        title.setText(activity.getString(
                ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_30"), activity)));
        itemContainer.setOnClickListener(cl);

        redDot.setVisibility(GONE);
        icon.setImageResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("d_3"), activity));

        return this;
    }

    /**
     * The colour is applied before the fixed title, and the same empty-string and parse rules
     * apply as in setupItemWithColor.
     */
    public MenuItemView setSwitchStyle(String titleColor, OnClickListener cl) {
        if (!TextUtils.isEmpty(titleColor)) {
            title.setTextColor(Color.parseColor(titleColor)) ;
        }
        title.setText(activity.getString(
                ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_0"), activity)));
        itemContainer.setOnClickListener(cl);

        redDot.setVisibility(GONE);
        icon.setImageResource( ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("icon_switch"), activity));

        return this;
    }

    /**
     * Like setExitStyle but with its own title string and drawable.
     */
    public MenuItemView setPlainStyle(OnClickListener cl) {
        title.setText(activity.getString(
                ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_31"), activity)));
        itemContainer.setOnClickListener(cl);

        redDot.setVisibility(GONE);
        icon.setImageResource( ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("d_4"), activity));
        return this;
    }

}
