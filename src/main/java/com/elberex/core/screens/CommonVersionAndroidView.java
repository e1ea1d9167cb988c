package com.elberex.core.screens;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.di.annotations.AppVersion;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A view that shows the app version at the bottom of its screen (the start screens of the app):
 * wherever its layout holds a {@code version_text} TextView, the view fills it in with
 * "Version: 8.9.1" once the layout is bound.
 */
public abstract class CommonVersionAndroidView<P extends Presenter> extends AndroidView<P> {

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        View root = super.createView(activity, parent);
        TextView versionView = root.findViewById(R.id.version_text);
        if (versionView != null) {
            versionView.setText(getVersionText(activity));
        }
        return root;
    }

    /**
     * The version name bound as @AppVersion, or the package's own version name when nothing is
     * bound.
     */
    protected String getVersionText(Context context) {
        String version = null;
        try {
            version = BaseApp.getApplication().getAssembly().getNamedInstance(String.class, AppVersion.class);
        } catch (RuntimeException e) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException notFound) {
                notFound.printStackTrace();
            }
        }
        if (version == null) {
            return "";
        }
        return context.getString(R.string.common_version_hint_text) + ": " + version;
    }
}
