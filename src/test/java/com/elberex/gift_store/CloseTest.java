package com.elberex.gift_store;

import com.elberex.gift_store.screens.main.GiftsScreen;

import org.junit.Test;

/** G7 on phones: the details of a product the server no longer has close to the list. */
public class CloseTest extends ShopTest {

    @Test
    public void aMissingProductsDetailsCloseToTheList() {
        open(LINK + "/store/99");
        awaitScreen(MODULE, GiftsScreen.class);
        await("the list", () -> names().size() == 10);
    }
}
