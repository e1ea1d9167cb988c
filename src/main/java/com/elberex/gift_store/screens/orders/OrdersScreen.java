/*
 * Orders screen that adds nothing to PlainScreen's behaviour.
 */
package com.elberex.gift_store.screens.orders;

import com.elberex.core.screens.plain.PlainScreen;

public class OrdersScreen extends PlainScreen {
}
