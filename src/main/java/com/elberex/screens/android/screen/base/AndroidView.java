package com.elberex.screens.android.screen.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The Android view of a screen: it inflates its layout once, binds its views, and gives the
 * activity its title and options menu.
 */
public abstract class AndroidView<P extends Presenter> {

    private P presenter;
    private Activity activity;
    private View root;
    private ActionBar actionBar;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Inflates the layout into the parent's layout parameters and binds it; later calls for the same
     * activity return the same root.
     */
    public View createView(Activity activity, ViewGroup parent) {
        if (root == null || this.activity != activity) {
            this.activity = activity;
            root = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
            bindView(root);
        }
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView);

    public String getTitle() {
        return null;
    }

    public int getMenuResourceId() {
        return 0;
    }

    public void prepareMenu(Menu menu) {
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * A transparent view lies over the screen below it, which stays visible.
     */
    public boolean isTransparent() {
        return false;
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public View getRoot() {
        return root;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Told after the presenter when the screen is shown. */
    public void showed() {
    }

    /** Told after the presenter when the screen is hidden. */
    public void hided() {
    }
}
