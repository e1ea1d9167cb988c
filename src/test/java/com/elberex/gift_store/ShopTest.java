package com.elberex.gift_store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elberex.AppTest;
import com.elberex.gift_store.screens.main.GiftsScreen;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Base of the gift store's tests: anna (1250 points) signs in and opens the store (module 10). */
public abstract class ShopTest extends AppTest {

    protected static final int MODULE = 10;
    protected static final String LINK = "https://elberex.app/app/shop/10";

    /** Signs anna in and opens the link into the store. */
    protected void open(String link) {
        logIn();
        app.getModuleManager().forward(link);
        follow();
    }

    /** Opens the store and waits for its first page. */
    protected void openList() {
        open(LINK);
        awaitScreen(MODULE, GiftsScreen.class);
        await("the first page", () -> names().size() == 10);
    }

    /** The names of the products on the list shown (after its header). */
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) find(R.id.list);
        for (int i = 1; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.gift_name)).getText().toString());
        }
        return names;
    }

    protected View product(String name) {
        ViewGroup list = (ViewGroup) find(R.id.list);
        for (int i = 1; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.gift_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no product " + name);
    }

    /** Taps the product on the list and waits for its details. */
    protected void openProduct(String name) {
        product(name).performClick();
        await(name + "'s details", () -> find(R.id.content) != null
                && find(R.id.content).getVisibility() == View.VISIBLE && name.equals(text(R.id.title)));
    }

    /** The shown view with the id (the dashboard below the store holds views of the same ids), or null. */
    protected View find(int id) {
        // The store's module frame first: each module's frame lies over the ones below it.
        ViewGroup frames = activity.findViewById(com.elberex.screens.android.R.id.container);
        View found = frames == null ? null : find(frames.getChildAt(frames.getChildCount() - 1), id);
        return found != null ? found : find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    protected View view(int id) {
        View view = find(id);
        assertTrue("no view " + id + " on screen", view != null);
        return view;
    }

    protected boolean shown(int id) {
        View view = find(id);
        return view != null && view.isShown();
    }

    protected Toolbar toolbar() {
        return (Toolbar) find(R.id.toolbar);
    }

    /** Taps the toolbar's menu item. */
    protected void menu(int id) {
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar().getMenu().performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Picks the sort in the sort dialog and applies it. */
    protected void sort(int option) {
        menu(R.id.action_sorting);
        dialog().findViewById(option).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** anna's cart on the server. */
    protected JsonArray cart() {
        return server.state().getAsJsonObject("shop").getAsJsonObject("carts").getAsJsonArray("101");
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
