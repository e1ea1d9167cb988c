package com.elberex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.StatusMaterial;

/** The label of a material's status, in the masculine or feminine form of its text. */
public class StatusTextView extends TextView {

    private StatusMaterial status = StatusMaterial.NONE;

    public StatusTextView(Context context) {
        super(context);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusMaterial getStatus() {
        return status;
    }

    public void setStatus(StatusMaterial status) {
        // Only the status: callers that show its text call invalidateText (event tags keep their own text).
        this.status = status;
    }

    public void invalidateText(boolean isFeminitive) {
        switch (status) {
            case SUCCESS: setText(isFeminitive ? R.string.common_passed_fem_gen_status_text : R.string.common_passed_status_text); break;
            case FAILURE: setText(isFeminitive ? R.string.common_failed_fem_gen_status_text : R.string.common_failed_status_text); break;
            case NEW: setText(isFeminitive ? R.string.common_new_fem_gen_status_text : R.string.common_new_status_text); break;
            case CHECKED: setText(R.string.common_checked_status_text); break;
            case IN_PROGRESS: setText(R.string.common_in_progress_status_text); break;
            case ON_CHECKING: setText(R.string.common_under_check_status_text); break;
            case ASSIGNED: setText(R.string.common_assigned_lowcase_text); break;
            default: setText("");
        }
    }
}
