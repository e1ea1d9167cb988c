/*
 * Combines the presenter's own right pane with an injected RatingListScreen shown on the left. The
 * router and every lifecycle call are passed down to the left screen. The left view is created and
 * added, and the left screen told viewCreated, before this screen's own viewCreated runs. Showed,
 * hided and destroy reach the left screen after this screen has handled them.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.core.screens.plain.PlainInteractor;
import com.elberex.rating.RatingRouter;
import com.elberex.rating.screens.RatingListScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

/** The rating on tablets: the list of places (left) and the user's own place beside it. */
public class RatingMainTabletScreen extends Screen<RatingRouter, RatingMainTabletPresenter, RatingMainTabletView, PlainInteractor, ScreenArguments> {

    private final RatingListScreen left;

    @Inject
    public RatingMainTabletScreen(RatingMainTabletPresenter presenter, RatingMainTabletView view, PlainInteractor interactor, RatingListScreen left) {
        super(presenter, view, interactor);
        this.left = left;
    }

    public RatingListScreen getLeft() {
        return left;
    }

    @Override
    public void setRouter(RatingRouter router) {
        super.setRouter(router);
        // The left list gets the same router, so its navigation calls go through the rating router
        // too.
        left.setRouter(router);
    }

    @Override
    public void viewCreated() {
        getView().getLeftContainer().addView(left.getView().createView(getView().getActivity(), getView().getLeftContainer()));
        left.viewCreated();
        super.viewCreated();
    }

    @Override
    public void showed() {
        super.showed();
        left.showed();
    }

    @Override
    public void hided() {
        super.hided();
        left.hided();
    }

    @Override
    public void destroy() {
        super.destroy();
        left.destroy();
    }
}
