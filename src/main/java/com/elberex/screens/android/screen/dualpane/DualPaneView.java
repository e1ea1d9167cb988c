package com.elberex.screens.android.screen.dualpane;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The view of a two-pane screen (tablets): a left pane and a right pane, into which the screens
 * placed on this screen's container go. Its menu is that of the view menuView names.
 */
public abstract class DualPaneView<P extends Presenter> extends AndroidView<P> {

    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    @Override
    protected void bindView(View view) {
        collectContainersFromRootView(view);
    }

    protected void collectContainersFromRootView(View view) {
        leftContainer = view.findViewById(R.id.screen_left);
        rightContainer = view.findViewById(R.id.screen_right);
    }

    public ViewGroup getLeftContainer() {
        return leftContainer;
    }

    /** The pane that a screen placed on this screen's container is shown in. */
    public ViewGroup containerFor(Screen screen) {
        return rightContainer;
    }

    protected abstract AndroidView menuView();

    public Screen getScreen() {
        return getPresenter().getScreen();
    }

    @Override
    public int getMenuResourceId() {
        return menuView().getMenuResourceId();
    }

    @Override
    public void prepareMenu(Menu menu) {
        menuView().prepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return menuView().onMenuItemSelected(item);
    }
}
