/*
 * Order details screen that adds nothing to PlainScreen's behaviour.
 */
package com.elberex.gift_store.screens.order_details;

import com.elberex.core.screens.plain.PlainScreen;

public class OrderDetailsScreen extends PlainScreen {
}
