package com.elberex.gift_store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elberex.core.app.BaseApp;

import javax.inject.Singleton;

/**
 * The store's status as last told by the server, kept on the device: the user's points, how many
 * products are in the cart and whether the user's orders changed.
 */
@Singleton
public class StoreStatusStorage {

    private final SharedPreferences preferences =
            BaseApp.getApplication().getSharedPreferences("gift_store_status", Context.MODE_PRIVATE);

    public long getUserPoints() {
        return preferences.getLong("user_points", 0);
    }

    public void setUserPoints(long points) {
        preferences.edit().putLong("user_points", points).apply();
    }

    public int getCartCount() {
        return preferences.getInt("cart_count", 0);
    }

    public void setCartCount(int count) {
        preferences.edit().putInt("cart_count", count).apply();
    }

    public boolean getHasChangedOrders() {
        return preferences.getBoolean("has_changed_orders", false);
    }

    public void setHasChangedOrders(boolean changed) {
        preferences.edit().putBoolean("has_changed_orders", changed).apply();
    }
}
