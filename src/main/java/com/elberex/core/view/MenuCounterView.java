/*
 * Shows a count as text and hides the view when there is nothing to show. Each constructor starts
 * at 0, so the view stays hidden until setCount gets a positive number.
 */
package com.elberex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count of new materials beside a drawer entry: hidden at 0, capped at "99+".
 */
public class MenuCounterView extends TextView {

    private static final int MAX_SHOWN = 99;

    public MenuCounterView(Context context) {
        super(context);
        setCount(0);
    }

    public MenuCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCount(0);
    }

    public MenuCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCount(0);
    }

    public void setCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            // Counts above 99 show "99+": 150 gives "99+", while 99 gives "99".
            setText(count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
