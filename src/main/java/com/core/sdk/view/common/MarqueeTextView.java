package com.core.sdk.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that always scrolls its text when it is too long.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
