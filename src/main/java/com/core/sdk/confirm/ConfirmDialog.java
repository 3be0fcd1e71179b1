/*
 * Shows a two-button confirmation dialog and reports the user's choice to a ConfirmListener.
 * createView inflates a layout looked up by name, keeps both buttons in fields and sets up
 * cancelling. bindView then wires click handlers onto those fields, so it depends on createView
 * having run. Each button calls the listener and then dismisses, while a back-press cancel reaches
 * onCancel through the cancel listener. A null listener is tolerated on every path.
 */
package com.core.sdk.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

/**
 * 通用确认对话框
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    
    private Button cancelButton;
    private Button confirmButton;
    
    /**
     * May be null; every place that calls it checks for null first.
     */
    private ConfirmListener listener;
    
    /**
     * 确认对话框监听器
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
    
    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context, false);
        this.listener = listener;
    }
    
    /**
     * This must run before bindView, which uses both buttons found here.
     */
    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(
            ResourceUtils.getLayoutId(
                ResourceManager.getInstance().getLayoutName("l_17"), 
                context
            ), 
            null
        );
        
        // Bind views
        cancelButton = view.findViewById(
            ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_95"), context)
        );
        confirmButton = view.findViewById(
            ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_96"), context)
        );
        
        // Configure dialog behavior
        setCancelable(true);
        // Touches outside do not cancel, so the back key is the only way, besides the buttons, to
        // close the dialog without a choice.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        
        return view;
    }
    
    @Override
    public void bindView() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Uses dismiss rather than cancel, so the OnCancelListener set in createView does
                // not also fire and onCancel is reported only once.
                dismiss();
            }
        });
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
