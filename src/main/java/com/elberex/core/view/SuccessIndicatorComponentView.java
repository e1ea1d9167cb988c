/*
 * Each of the four setters shows its own drawable with a matching content description from strings
 * and makes the view visible. clear removes both and hides the view. The constructors do not hide
 * it, so it shows what its layout gives until a setter or clear is called.
 */
package com.elberex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elberex.core.R;

/** The round mark of a material's outcome: passed, failed, in progress, new, or none. */
public class SuccessIndicatorComponentView extends ImageView {

    public SuccessIndicatorComponentView(Context context) {
        super(context);
    }

    public SuccessIndicatorComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both arguments are resource ids: the drawable shown and the string read out as its
     * description.
     */
    private void show(int drawable, int description) {
        setImageResource(drawable);
        setContentDescription(getContext().getString(description));
        setVisibility(View.VISIBLE);
    }

    public void clear() {
        setImageDrawable(null);
        setContentDescription(null);
        setVisibility(View.GONE);
    }

    public void setSuccess() {
        show(R.drawable.core_indicator_success, R.string.common_passed_status_text);
    }

    public void setFailure() {
        show(R.drawable.core_indicator_failure, R.string.common_failed_status_text);
    }

    public void setInProgress() {
        show(R.drawable.core_indicator_progress, R.string.common_in_progress_status_text);
    }

    public void setNew() {
        show(R.drawable.core_indicator_new, R.string.common_new_status_text);
    }
}
