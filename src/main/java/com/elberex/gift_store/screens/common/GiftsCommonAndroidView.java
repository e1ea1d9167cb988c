/*
 * Gives every store screen the same status bar, cart menu item, progress view and error display.
 * The presenter pushes the points, the changed-orders mark and the cart count. The count is kept
 * in a field and the menu is invalidated, so that prepareMenu writes it into the cart title. Taps
 * on the orders view and on the cart item go back to the presenter.
 */
package com.elberex.gift_store.screens.common;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.services.Notifier;
import com.elberex.gift_store.R;
import com.elberex.screens.android.screen.base.AndroidView;

import java.io.IOException;

/**
 * A store screen's view: the status bar (the user's points, the orders with their changed mark),
 * the cart menu item with its count, progress and error messages.
 */
public abstract class GiftsCommonAndroidView<P extends GiftsCommonPresenter> extends AndroidView<P> {

    /**
     * Held so that prepareMenu, which runs on every menu rebuild, can write it into the cart
     * title; it is zero until setCartCount is called.
     */
    private int cartCount;

    public View getStoreStatusView() {
        return getRoot().findViewById(R.id.store_status);
    }

    /**
     * The plural form is picked from the points cast to int, while the full long is the number
     * shown; for example, 5 points picks the plural form for 5.
     */
    public void setUserPoints(long points) {
        ((TextView) getRoot().findViewById(R.id.user_points)).setText(getContext().getString(R.string.giftstore_user_points_text,
                getContext().getResources().getQuantityString(R.plurals.common_point_number_text, (int) points, points)));
    }

    public void setHasChangedOrders(boolean changed) {
        getRoot().findViewById(R.id.orders_new).setVisibility(changed ? View.VISIBLE : View.GONE);
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
        invalidateOptionsMenu();
    }

    @Override
    public void showed() {
        // The orders tap is bound each time the screen is shown, not in bindView.
        getRoot().findViewById(R.id.orders).setOnClickListener(v -> getPresenter().onOrdersClick());
    }

    @Override
    public void prepareMenu(Menu menu) {
        MenuItem cart = menu.findItem(R.id.action_cart);
        if (cart != null) {
            cart.setTitle(getContext().getString(R.string.giftstore_cart_menu_text, cartCount));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cart) {
            getPresenter().onCartClick();
            return true;
        }
        return false;
    }

    public void setTitle(String title) {
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    public void fadeInProgress() {
        getRoot().findViewById(R.id.store_progress).setVisibility(View.VISIBLE);
    }

    public void fadeOutProgress() {
        getRoot().findViewById(R.id.store_progress).setVisibility(View.GONE);
    }

    public void handleError(Throwable throwable) {
        // Network failures (IOException) and errors without a message show the generic connection
        // alert. Any other error shows its own text, such as a ProductException carrying the
        // server's message.
        if (throwable instanceof IOException || throwable.getMessage() == null) {
            Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
        } else {
            Notifier.notify(getRoot(), throwable.getMessage(), Notifier.Length.LONG);
        }
    }

    public void invalidateOptionsMenu() {
        // With no activity attached nothing happens, and the stored count waits for the next menu
        // build.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
