package com.elberex.core.app;

import android.content.Intent;
import android.net.Uri;

import com.elberex.screens.android.app.activity.LauncherActivity;

/**
 * Opens a link of the app through its launcher activity, as a tapped link would: the launcher
 * decides whether the app is open, minimised or to be started.
 */
public class LauncherIntent extends Intent {

    public LauncherIntent(String url) {
        super(BaseApp.getApplication(), LauncherActivity.class);
        setAction(Intent.ACTION_VIEW);
        if (url != null) {
            setData(Uri.parse(url));
        }
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
