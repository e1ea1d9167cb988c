/*
 * Keeps a single wish, shown or hidden, and applies it to the attached activity on each attach,
 * show and hide. apply finds the toolbar by id, reuses the logo view found by its tag or adds a
 * new one, and loads the configuration's logo address with Glide. Calls made with no activity
 * attached only record the wish, and the next attachActivity applies it.
 */
package com.elberex.core.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.configuration.ConfigurationManager;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

/**
 * Shows the company's logo (from the configuration) at the end of the toolbar of the attached
 * activity, or hides it. The activity is held weakly, and only until it is detached.
 */
@Singleton
public class LogoController {

    private static final String LOGO_TAG = "company_logo";

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean logoShown;

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        apply();
    }

    public void detachActivity() {
        // logoShown is kept, so the next attached activity gets the same state.
        activity.clear();
    }

    public void showCompanyLogo() {
        logoShown = true;
        apply();
    }

    public void hideLogo() {
        logoShown = false;
        apply();
    }

    private void apply() {
        Activity current = activity.get();
        if (current == null) {
            return;
        }
        ViewGroup toolbar = current.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // The tag lets later calls find the view added before, instead of adding a second one.
        ImageView logo = toolbar.findViewWithTag(LOGO_TAG);
        if (!logoShown) {
            if (logo != null) {
                logo.setVisibility(View.GONE);
            }
            return;
        }
        if (logo == null) {
            logo = new ImageView(current);
            logo.setTag(LOGO_TAG);
            logo.setAdjustViewBounds(true);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A toolbar with a fixed height gets a logo two thirds as high; for example, 168 px
            // gives 112 px. Otherwise the logo wraps its content.
            int height = toolbar.getLayoutParams() != null && toolbar.getLayoutParams().height > 0
                    ? toolbar.getLayoutParams().height * 2 / 3
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only an android.widget.Toolbar gets END gravity, which places the logo at its end.
            // Other groups get plain parameters.
            if (toolbar instanceof Toolbar) {
                toolbar.addView(logo, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.END));
            } else {
                toolbar.addView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            }
        }
        Image image = BaseApp.inject(ConfigurationManager.class).getConfiguration().logo;
        String url = image != null ? image.getBestUrl() : null;
        // With no logo address in the configuration, the view stays in the toolbar but is hidden.
        if (url == null) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            Glide.with(current).asDrawable().load(url).into(logo);
        }
    }
}
