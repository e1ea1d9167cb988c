package com.elberex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pages laid one over the other, the current one shown; the listener hears of each change.
 */
public class PagerView extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private int currentItem = -1;
    private OnPageChangeListener listener;

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at the position (one outside the pages is ignored). */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= getChildCount() || position == currentItem) {
            return;
        }
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
