package com.core.sdk.view.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The login screen's text field.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
