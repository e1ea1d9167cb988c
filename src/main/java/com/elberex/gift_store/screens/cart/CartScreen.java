package com.elberex.gift_store.screens.cart;

import com.elberex.core.screens.plain.PlainScreen;

/**
 * Declares a PlainScreen subclass with no members of its own.
 */
public class CartScreen extends PlainScreen {
}
