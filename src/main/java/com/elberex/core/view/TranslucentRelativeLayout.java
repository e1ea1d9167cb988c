package com.elberex.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The root of a screen that may be drawn under a translucent status bar. Its top bar (the first
 * child) is moved below the status bar; getTopOffset tells views laid over the whole area how far
 * down their content must start.
 */
public class TranslucentRelativeLayout extends RelativeLayout {

    private final int topOffset;

    public TranslucentRelativeLayout(Context context) {
        this(context, null);
    }

    public TranslucentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topOffset = isDrawnUnderStatusBar(context) ? statusBarHeight(context) : 0;
    }

    /**
     * The height of the status bar when the window is drawn under it, otherwise 0.
     */
    public int getTopOffset() {
        return topOffset;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (topOffset > 0 && getChildCount() > 0) {
            View topBar = getChildAt(0);
            ViewGroup.LayoutParams params = topBar.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).topMargin += topOffset;
                topBar.setLayoutParams(params);
            }
        }
    }

    private static boolean isDrawnUnderStatusBar(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        int flags = window.getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
