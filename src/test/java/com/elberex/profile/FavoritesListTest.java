/*
 * Opens anna's favourites from the data tab and drives the list through its presenter: sorting,
 * search, type filter and removal. The visible order is read back through titles(). The seed holds
 * four favourites, one of them test 5 and another event 5. Removing the test must change the
 * screen, the server and the offline table, and must not bring the test back on a later re-sort.
 */
package com.elberex.profile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.services.favorites.database.FavoritesOfflineProvider;
import com.elberex.profile.screens.favorites.FavoriteMaterialsListPresenter;
import com.elberex.profile.screens.favorites.FavoriteMaterialsListScreen;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9–J15: the favourites list, its search, filter and sort, and removing a favourite. */
public class FavoritesListTest extends ProfileTest {

    /**
     * Reads each child row's title in view order, so the result is the order shown on screen.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = root(MODULE).findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private FavoriteMaterialsListPresenter open() {
        logIn();
        click(R.id.profile_tab_data);
        // Matches by prefix because the count follows "Favorites: ".
        tap(MODULE, "Favorites: ");
        awaitScreen(MODULE, FavoriteMaterialsListScreen.class);
        // Waits for all four seeded rows before handing back the presenter.
        await("the favourites", () -> titles().size() == 4);
        return (FavoriteMaterialsListPresenter) screen(MODULE).getPresenter();
    }

    @Test
    public void searchFilterAndSortWork() {
        FavoriteMaterialsListPresenter presenter = open();
        presenter.onSortApplyClick(FavoriteMaterialsListPresenter.SORT_A_Z_POS);
        assertEquals(List.of("Check the shelves", "Onboarding", "Safety test", "Team meeting"), titles());
        presenter.onSortApplyClick(FavoriteMaterialsListPresenter.SORT_Z_A_POS);
        assertEquals("Team meeting", titles().get(0));
        // Search ignores case: "SAFETY" finds "Safety test". A search with no match shows
        // list_empty.
        presenter.onSearchChange("SAFETY");
        assertEquals(List.of("Safety test"), titles());
        presenter.onSearchChange("nothing like it");
        assertEquals(View.VISIBLE, root(MODULE).findViewById(R.id.list_empty).getVisibility());
        // Clearing the search first leaves the filter alone to narrow the list.
        presenter.onSearchChange("");
        // The filter choice is found by the index of "Tests" in the type names. The choices array
        // is changed in place, then applied.
        int test = List.of(presenter.getMaterialTypes()).indexOf("Tests");
        presenter.getChoices()[test] = true;
        presenter.onFilterApplyClick();
        assertEquals(List.of("Safety test"), titles());
    }

    @Test
    public void aRemovedFavoriteIsGoneLocallyAndOnTheServerAndStaysGone() {
        open();
        List<String> before = new ArrayList<>(titles());
        ViewGroup list = root(MODULE).findViewById(R.id.list);
        // The row is picked by the title's index, since the rows follow the titles' order.
        list.getChildAt(before.indexOf("Safety test")).findViewById(R.id.favorite_more).performClick();
        Dialog sheet = dialog();
        assertEquals("Test \"Safety test\"", ((TextView) sheet.findViewById(R.id.material_title)).getText().toString());
        sheet.findViewById(R.id.remove_from_favorite).performClick();

        // Only that row leaves the list, and the others keep their order.
        before.remove("Safety test");
        assertEquals(before, titles());
        assertEquals(app.getString(R.string.common_removed_from_favorites_alert), ShadowToast.getTextOfLatestToast());
        await("the removal on the server", () -> !userList("favorites", "test").contains(new JsonPrimitive(5)));
        // The removal is keyed by type and id, so event 5 stays on the server while test 5 goes.
        // The sent offline row is then deleted.
        assertTrue("event 5 (same id) is kept", userList("favorites", "event").contains(new JsonPrimitive(5)));
        await("the sent row deleted", () -> app.getAssembly().getInstance(FavoritesOfflineProvider.class).getList().isEmpty());

        ((FavoriteMaterialsListPresenter) screen(MODULE).getPresenter()).onSortApplyClick(FavoriteMaterialsListPresenter.SORT_A_Z_POS);
        // Re-sorting rebuilds the list, and the removed favourite must stay gone.
        assertEquals(List.of("Check the shelves", "Onboarding", "Team meeting"), titles());
    }
}
