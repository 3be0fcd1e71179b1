/*
 * Shows a full-screen splash dialog that cannot be cancelled, with a bitmap from the app's assets
 * as its background, chosen by the current screen orientation. onCreate builds an empty
 * LinearLayout as the content and hooks up the dismiss listener. onAttachedToWindow then fills
 * that layout's background, so it depends on onCreate having run first. The caller learns that the
 * splash has gone through SplashDismissListener.
 */
package com.core.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.core.sdk.x.utils.base.AssetUtils;

public class SplashDialog extends Dialog {

    private Context context;
    private SplashDismissListener dismissListener;
    private LinearLayout splashLayout;

    public SplashDialog(Context context, SplashDismissListener dismissListener) {
        super(context);
        this.context = context;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap bitmap;
        // Orientation is read once, when the window attaches, so a later rotation does not reload
        // the image.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = AssetUtils.loadAsset(this.context, "mt/mt_splash_port.png");
        } else {
            bitmap = AssetUtils.loadAsset(this.context, "mt/mt_splash_land.png");
        }
        // If the asset can't be loaded, the layout has no background but the dialog is still
        // shown.
        if (bitmap != null) {
            this.splashLayout.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), bitmap));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.splashLayout = new LinearLayout(this.context);
        this.splashLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The listener may be null; dismissing still works and simply notifies no one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
        setContentView(this.splashLayout);
    }

    public interface SplashDismissListener {
        void onDismissed();
    }
}
