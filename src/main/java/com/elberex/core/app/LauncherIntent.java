package com.elberex.core.app;

import android.content.Intent;
import android.net.Uri;

import com.elberex.screens.android.app.activity.LauncherActivity;

/**
 * Opens a link of the app through its launcher activity, in a fresh task, as a tapped link
 * would.
 */
public class LauncherIntent extends Intent {

    public LauncherIntent(String url) {
        super(BaseApp.getApplication(), LauncherActivity.class);
        setAction(Intent.ACTION_VIEW);
        if (url != null) {
            setData(Uri.parse(url));
        }
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
