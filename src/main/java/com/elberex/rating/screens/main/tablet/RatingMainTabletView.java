/*
 * Tablet dual-pane view for the rating main screen. It inflates screen_rating_main and wires an
 * optional conditions button to the presenter. It also collects the right-hand container and
 * divider, so that hideRightContainer and showRightContainer can switch them together with the
 * button. Title and menu view come from the left pane's screen, which is cached once binding is
 * done.
 */
package com.elberex.rating.screens.main.tablet;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.rating.R;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

class RatingMainTabletView extends DualPaneView<RatingMainTabletPresenter> {
    /**
     * Cached in bindView, so getTitle only works after the view has been bound.
     */
    private Screen left;
    private ViewGroup rightContainer;
    private View divider;
    private View fab;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_rating_main;
    }


    @Override
    protected void bindView(View view) {
        // The click listener is set before super.bindView, so the button reacts as soon as the
        // base binding has run.
        fab = view.findViewById(R.id.tablet_conditions);
        if (fab != null) {
            fab.setOnClickListener(v -> getPresenter().onConditionClick());
        }
        super.bindView(view);
        // Read after super.bindView, once the dual-pane base has bound the view.
        left = getScreen().getLeft();
    }

    @Override
    protected void collectContainersFromRootView(View view) {
        super.collectContainersFromRootView(view);
        // This id comes from the shared screens library resources, not this module's R, because
        // the dual-pane layout defines the right pane there.
        rightContainer = view.findViewById(com.elberex.screens.android.R.id.screen_right);
        divider = view.findViewById(R.id.divider);
    }

    @Override
    protected AndroidView menuView() {
        // The menu belongs to the left pane's view, so the right pane never supplies menu items.
        return getScreen().getLeft().getView();
    }

    @Override
    public RatingMainTabletScreen getScreen() {
        return (RatingMainTabletScreen) super.getScreen();
    }

    @Override
    public String getTitle() {
        // Delegates to the left screen's view, so the title follows whatever that view reports.
        return left.getView().getTitle();
    }

    public void hideRightContainer() {
        rightContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // findViewById gives null when the layout has no tablet_conditions view, so the button is
        // optional.
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    public void showRightContainer() {
        // Mirrors hideRightContainer: the container, divider and optional button are always
        // switched together.
        rightContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }
    }
}
