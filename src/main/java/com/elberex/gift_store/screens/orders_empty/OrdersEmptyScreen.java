/*
 * Empty-orders screen that adds nothing to PlainScreen's behaviour.
 */
package com.elberex.gift_store.screens.orders_empty;

import com.elberex.core.screens.plain.PlainScreen;

public class OrdersEmptyScreen extends PlainScreen {
}
