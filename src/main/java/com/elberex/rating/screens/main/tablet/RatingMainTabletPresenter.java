/*
 * Fetches the rating on an io thread and renders it on the main thread. Every user becomes a
 * formatted place line for the left list screen. When the current user has a place, a
 * RatingUserScreen is assembled with the router and attached in the right container. The presenter
 * owns that right-pane screen: it destroys the previous one before a reload replaces it, and again
 * in its own destroy. The conditions text is kept for the conditions click.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.core.screens.plain.PlainInteractor;
import com.elberex.rating.R;
import com.elberex.rating.RatingRouter;
import com.elberex.rating.screens.RatingListArguments;
import com.elberex.rating.screens.RatingUserArguments;
import com.elberex.rating.screens.RatingUserScreen;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingDto;
import com.elberex.rating.services.RatingUser;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;
import com.elberex.tasks.screens.ScreenHostKt;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the rating: the places go to the left pane; the user's own place, if rated, to the right one. */
public class RatingMainTabletPresenter extends Presenter<RatingRouter, RatingMainTabletView, PlainInteractor, ScreenArguments> {

    private final RatingApiService api;
    private String conditions;
    private Screen own;

    @Inject
    public RatingMainTabletPresenter(RatingApiService api) {
        this.api = api;
    }

    @Override
    public void viewCreated() {
        // The right pane stays hidden until a loaded rating shows that the user has a place; a
        // failed load keeps it hidden.
        getView().hideRightContainer();
        addDisposable(api.getRating()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> getView().hideRightContainer()));
    }

    private void show(RatingDto rating) {
        conditions = rating.getConditions();
        List<String> places = new ArrayList<>();
        String name = null;
        for (RatingUser user : rating.getUsers()) {
            places.add(getView().getContext().getString(R.string.rating_place, user.getPlace(), user.getName(), user.getPoints()));
            // The user's own name comes from the row whose id matches rating.getUserId(). If no
            // row matches, the right pane's title stays null.
            if (user.getUserId() == rating.getUserId()) {
                name = user.getName();
            }
        }
        ((RatingMainTabletScreen) getScreen()).getLeft().setArguments(
                new RatingListArguments(getView().getContext().getString(R.string.rating_title), places));
        // A null place means the user is not rated: the right pane is hidden and no user screen is
        // built.
        if (rating.getPlace() == null) {
            getView().hideRightContainer();
            return;
        }
        // The previous user screen is destroyed before it is replaced, so a reload never leaves
        // two attached.
        if (own != null) {
            own.destroy();
        }
        own = ScreenHostKt.assemble(RatingUserScreen.class, getRouter(),
                new RatingUserArguments(name, rating.getUserId(), rating.getPlace(), rating.getPoints()));
        ScreenHostKt.attach(getView().containerFor(own), getView().getActivity(), own);
        getView().showRightContainer();
    }

    public void onConditionClick() {
        getRouter().startConditionsScreen(conditions);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (own != null) {
            own.destroy();
        }
    }
}
