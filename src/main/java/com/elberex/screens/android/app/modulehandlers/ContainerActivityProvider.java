package com.elberex.screens.android.app.modulehandlers;

import com.elberex.screens.android.app.activity.ContainerActivity;

/**
 * Holds the container activity in front, which shows the modules started inside it.
 */
public class ContainerActivityProvider {
    private ContainerActivity activity;

    public void set(ContainerActivity activity) {
        this.activity = activity;
    }

    /**
     * The container activity, or null when there is none or it is finishing.
     */
    public ContainerActivity get() {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            activity = null;
        }
        return activity;
    }
}
