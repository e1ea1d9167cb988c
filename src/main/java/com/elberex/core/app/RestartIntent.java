package com.elberex.core.app;

import android.content.Intent;

import com.elberex.screens.android.app.activity.LauncherActivity;

/**
 * Starts the app anew from its launcher activity, in a fresh task (all its screens closed).
 */
public class RestartIntent extends Intent {

    public RestartIntent() {
        super(BaseApp.getApplication(), LauncherActivity.class);
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
