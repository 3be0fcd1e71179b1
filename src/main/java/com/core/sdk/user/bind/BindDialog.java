/*
 * Shows the dialog that lets the user pick a bind channel, and passes taps to the BindManager that
 * created it. createView inflates the layout and looks up four clickable containers, using
 * resource names resolved through ResourceManager; bindView then attaches this dialog as their
 * click listener, so it relies on the fields createView assigned. Tapping the Facebook or Google
 * container first records that channel in the static BindManager.bindType and then starts that
 * channel's sign-in. The close container dismisses the dialog, which also drops the manager
 * reference.
 */
package com.core.sdk.user.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.core.sdk.CoreQuantity;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.base.ResourceUtils;
import com.core.sdk.x.utils.ResourceManager;

public class BindDialog extends BaseDialog<BindDialog> implements View.OnClickListener {

    private LinearLayout fbLayout;
    private LinearLayout optionLayout;
    private LinearLayout googleLayout;
    private RelativeLayout closeLayout;

    private BindManager bindManager;

    /**
     * Keeps the manager so onClick can start its sign-in flows; dismiss clears this reference
     * again.
     */
    public BindDialog(Activity context, BindManager bindManager) {
        super(context, false);
        this.bindManager = bindManager;
    }

    @Override
    public View createView() {
        // Layout and id names are resolved at run time through ResourceManager and ResourceUtils
        // rather than through R constants.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_11"), context), null);

        fbLayout = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_69"), context));
        optionLayout = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_70"), context));
        googleLayout = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_71"), context));
        closeLayout = view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_72"), context));

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once the manager is cleared, a late click fails the null checks in onClick and starts
        // nothing.
        bindManager = null;
    }

    @Override
    public void bindView() {
        // A touch outside cannot close the dialog, but the back key still can, and the cancel
        // listener below adds no action.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        fbLayout.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // bindType is set before the sign-in starts because BindManager.showError reads it to
        // choose the message shown when binding fails.
        if (view.getId() == fbLayout.getId()) {
            if (bindManager != null) {
                BindManager.bindType = CoreQuantity.BIND_FB;
                bindManager.startFacebookBind();
            }
        } else if (view.getId() == googleLayout.getId()) {
            if (bindManager != null) {
                BindManager.bindType = CoreQuantity.BIND_GP;
                bindManager.startGoogleBind();
            }
        } else if (view.getId() == closeLayout.getId()) {
            dismiss();
        }
    }
}
