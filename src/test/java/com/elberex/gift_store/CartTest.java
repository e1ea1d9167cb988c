/*
 * Adds gifts to the cart from a product's details and checks the buttons, the server's cart and
 * the stored cart count. After the first add, the add button gives way to a go-to-cart button that
 * shows the amount, and further adds use a second button. The stock test adds past a product's
 * stock and expects the amount to stop at two.
 */
package com.elberex.gift_store;

import com.elberex.gift_store.data.StoreStatusStorage;
import com.elberex.gift_store.screens.cart.CartScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G4: adding to the cart changes the server's cart, the count and the button. */
public class CartTest extends ShopTest {

    @Test
    public void addingTwiceFillsTheServersCartAndTheButtonLeadsToIt() {
        openList();
        openProduct("Notebook");
        click(R.id.add_to_cart);
        await("the go-to-cart button", () -> shown(R.id.go_cart));
        assertEquals("Go to cart (1)", text(R.id.go_cart));
        assertFalse(shown(R.id.add_to_cart));
        click(R.id.add_to_cart_additional);
        await("two in the cart", () -> text(R.id.go_cart).equals("Go to cart (2)"));

        // Repeated adds raise one line's amount rather than adding lines: one line with amount 2.
        assertEquals(1, cart().size());
        assertEquals(2, cart().get(0).getAsJsonObject().get("amount").getAsInt());
        // The stored count and the toolbar both count cart lines, not pieces, so they read 1.
        assertEquals(1, app.getAssembly().getInstance(StoreStatusStorage.class).getCartCount());
        assertEquals("Cart (1)", toolbar().getMenu().findItem(R.id.action_cart).getTitle().toString());

        click(R.id.go_cart);
        assertTrue(screen(MODULE) instanceof CartScreen);
    }

    @Test
    public void noMoreThanTheStockGoesIntoTheCart() {
        openList();
        openProduct("Water bottle");
        click(R.id.add_to_cart);
        await("one in the cart", () -> shown(R.id.go_cart));
        click(R.id.add_to_cart_additional);
        await("two in the cart", () -> text(R.id.go_cart).equals("Go to cart (2)"));
        click(R.id.add_to_cart_additional);
        // The third add asks for more than the stock and brings the stock toast.
        await("the stock message", () -> "Not enough of this gift in stock".equals(toast()));
        // The refused add leaves both the button and the server's amount at 2.
        assertEquals("Go to cart (2)", text(R.id.go_cart));
        assertEquals(2, cart().get(0).getAsJsonObject().get("amount").getAsInt());
    }
}
