package com.elberex.gift_store.screens.common;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.data.StoreStatusStorage;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * A store screen's logic: on each show it shows the stored status (points, cart count, changed
 * orders) and asks the server for the cart; the cart and the orders open from every screen.
 */
public abstract class GiftsCommonPresenter<R extends GiftStoreRouter, V extends GiftsCommonAndroidView, I extends GiftCommonInteractor, A extends ScreenArguments>
        extends Presenter<R, V, I, A> {

    protected final Scheduler mainThread;
    protected final StoreStatusStorage statusStorage;

    public GiftsCommonPresenter(Scheduler mainThread, StoreStatusStorage statusStorage) {
        this.mainThread = mainThread;
        this.statusStorage = statusStorage;
    }

    @Override
    public void showed() {
        super.showed();
        updateStatusFromStorage();
        // A cart that cannot be loaded leaves the stored count; the screen's own load reports the error.
        addDisposable(getInteractor().getCart()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(this::onCartLoaded, error -> { }));
    }

    public void onCartLoaded(List<ProductDto> cart) {
        statusStorage.setCartCount(cart.size());
        updateStatusFromStorage();
    }

    public void updateStatusFromStorage() {
        getView().setUserPoints(statusStorage.getUserPoints());
        getView().setHasChangedOrders(statusStorage.getHasChangedOrders());
        getView().setCartCount(statusStorage.getCartCount());
    }

    public void onCartClick() {
        getRouter().startCartScreen();
    }

    public void onOrdersClick() {
        getRouter().startOrdersScreen();
    }
}
