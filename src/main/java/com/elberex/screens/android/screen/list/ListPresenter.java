package com.elberex.screens.android.screen.list;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The presenter of a list screen: it reloads the list when the user asks (swipe or menu).
 */
public abstract class ListPresenter<R extends RouterWrapper, V extends AndroidView, I extends Interactor, A extends ScreenArguments> extends Presenter<R, V, I, A> {

    public void onRefresh() {
    }

    /** Redraws the row at the position, when the view is a list. */
    public void refreshItem(int position) {
        if (getView() instanceof AndroidListView) {
            ((AndroidListView) getView()).refreshItem(position);
        }
    }
}
