/*
 * Presents a payment choice dialog that cannot be cancelled by back-press or outside touch, with
 * three controls. An in-app pay button hands the bean back through PayCallback, a web pay button
 * opens PayWebActivity with the stored URL, and a cancel area closes the dialog. createView
 * inflates the layout and looks up every view by a resource name resolved at runtime, and
 * bindView, which must run after it, wires the listeners. An agreement checkbox gates every
 * control: while it is unchecked, any click opens the agreement WebPageDialog instead of acting.
 * When directPay is false, the dialog dismisses itself during binding and goes straight to the web
 * page.
 */
package com.core.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.flow.PayProcess.PayCallback;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.login.WebPageDialog;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import animation.slide.SlideUpAnimation;
import config.DialogConfig;

import nine.cqgm.en.main.NineCqGmEnPayBean;

public class PayChoiceDialog extends BaseDialog<PayChoiceDialog> implements View.OnClickListener {
    private NineCqGmEnPayBean payBean;
    private Boolean directPay;
    private String webUrl;
    private PayCallback payCallback;
    private LinearLayout contentLayout;
    private LinearLayout payButton;
    private LinearLayout webPayButton;
    private RelativeLayout cancelLayout;
    private CheckBox agreeCheckBox;
    private TextView agreeLink;
    private WebPageDialog pageDialog;
    /**
     * Only this constructor stores the bean, URL, flag and callback, and userInfo is accepted but
     * not kept. The two-argument constructor at the end sets none of these fields.
     */
    public PayChoiceDialog(Context context, NineCqGmEnPayBean bean, UserInfo userInfo, String url, Boolean directPay, PayCallback callback) {
        super(context, false);
        this.context = context;
        payCallback = callback;
        payBean = bean;
        this.directPay = directPay;
        webUrl=url;
    }

    @Override
    public View createView() {
        // Each view id is a name looked up through ResourceManager and turned into a resource id
        // at runtime, so the inflated layout must contain all six ids or the matching field stays
        // null for bindView.
        View mView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_20"),context), null);
        contentLayout = mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_104"),context));
        payButton=mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_105"),context));
        webPayButton=mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_106"),context));
        cancelLayout=mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_107"),context));
        agreeCheckBox=mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_108"),context));
        agreeLink=mView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_109"),context));
        return mView;
    }

    @Override
    public void bindView() {
        // Both outside touches and back-press are turned off, so the dialog closes only through
        // its own controls or the direct web path below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        payButton.setOnClickListener(this);
        webPayButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // The box starts checked to match the initial true value of agreed, so the buttons work
        // without any extra tap.
        agreeCheckBox.setChecked(true);
        agreeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checking the box before opening the page fires the change listener, which
                // sets agreed back to true, and showWebPage then reads the box as checked.
                agreeCheckBox.setChecked(true);
                showWebPage(1,null);
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides showWebPage, this listener is the only place that updates agreed, which
                // onClick reads as its gate.
                agreed=isChecked;
            }
        });
        contentLayout.setVisibility(View.VISIBLE);
        setPosition(Gravity.CENTER, 0, 0);
        // With direct pay off, the dialog never waits for a choice. It dismisses and launches the
        // web activity with the same webUrl extra that onClick uses, so PayWebActivity reads the
        // URL the same way on both paths.
        if (!directPay){
            dismiss();
            Intent intent=new Intent(context, PayWebActivity.class);
            intent.putExtra("webUrl",webUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Kept in step with the checkbox, which bindView checks at start.
     */
    private boolean agreed = true;
    @Override
    public void onClick(View v) {
        // While the agreement is unchecked, every control, cancel included, reopens the agreement
        // page and leaves this dialog open.
        if (!agreed){
            showWebPage(1,null);
            return;
        }
        if (v.getId() == payButton.getId()){
            // The callback receives the bean before the dialog closes; it comes from the
            // six-argument constructor.
            payCallback.onResult(payBean);
            dismiss();
        }else if (v.getId() == webPayButton.getId()){
            // The callback is cleared before leaving for the web page, so this dialog reports
            // nothing through it on that path.
            payCallback=null;
            dismiss();
            Intent intent=new Intent(context, PayWebActivity.class);
            intent.putExtra("webUrl",webUrl);
            context.startActivity(intent);
        }else if (v.getId() == cancelLayout.getId()){
            dismiss();
        }
    }
    private void showWebPage(int type,WebPageDialog.DialogListener listener){
        // Only one agreement page is kept at a time: a showing one is dismissed before the
        // reference is replaced.
        if (pageDialog!=null && pageDialog.isShowing()){
            pageDialog.dismiss();
        }
        // agreed is resynced from the checkbox each time the page opens, so the flag always
        // matches the box when the page appears.
        agreed=agreeCheckBox.isChecked();
        pageDialog=null;
        // The cast requires that this dialog was built with an Activity context.
        pageDialog=new WebPageDialog((Activity) context,type,listener);
        pageDialog.setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setDimEnabled(true)
                .show();
    }

    public PayChoiceDialog(Context context, boolean option) {
        super(context, option);
    }
}
