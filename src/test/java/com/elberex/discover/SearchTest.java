/*
 * Opens the discover search while offline and types queries into the toolbar's SearchView, waiting
 * for the listed titles after each one. Each query must match names or tags whatever the letters'
 * case. Collapsing the search returns to the main screen.
 */
package com.elberex.discover;

import android.widget.SearchView;

import com.elberex.discover.screens.main.DiscoverMainAndroidScreen;
import com.elberex.discover.screens.search.DiscoverSearchAndroidScreen;

import org.junit.Test;

import java.util.List;

/** D7: offline, the search finds the stored videos by name or tag, whatever the letters' case. */
public class SearchTest extends DiscoverTest {

    @Test
    public void theSearchFindsStoredVideosByNameOrTag() {
        openList();
        network(false, false);
        menu(R.id.action_search);
        awaitScreen(MODULE, DiscoverSearchAndroidScreen.class);
        // The SearchView is the action view of the toolbar's search item. Queries are set with
        // submit false, so no submit is triggered.
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search).getActionView();

        search.setQuery("CUSTOM", false);
        await("the name found", () -> titles().equals(List.of("Greeting customers")));
        search.setQuery("catalogue", false);
        await("the tag found", () -> titles().equals(List.of("Product range 2024")));
        // A two-letter query leaves the full list in the default order, so a query this short is
        // expected not to filter.
        search.setQuery("ca", false);
        await("all for two letters", () -> titles().equals(BY_DEFAULT));

        toolbar().getMenu().findItem(R.id.search).collapseActionView();
        awaitScreen(MODULE, DiscoverMainAndroidScreen.class);
    }
}
