/*
 * Feeds EventsProvider hand-built events and checks which ids its filtered list and its scoped
 * replacements return. ids passes its arguments as the filter list, or null when none are given.
 * It sorts the returned ids, so the assertions do not depend on the provider's order. The second
 * test also reads the provider's new counts after one event is marked read.
 */
package com.elberex.events;

import com.elberex.core.services.events.EventDto;
import com.elberex.events.services.EventsProvider;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J10: the store lists events by visit (1 online, 2 offline) and type (4, 3, 5: types 1, 2, 3) filters. */
public class ProviderRulesTest extends EventsTest {

    private EventsProvider provider() {
        return app.getAssembly().getInstance(EventsProvider.class);
    }

    /** Event id, visit type, type, without date. */
    private static EventDto event(int id, int visit, int type, int withoutDate) {
        // The JSON is parsed with Gson, so the fields are set without a constructor. A plan
        // (withoutDate 1) gets start 0 and the others get 100 + id: id 3 starts at 103. Every
        // event is new.
        return new Gson().fromJson("{id: " + id + ", visitType: " + visit + ", type: " + type + ", withoutDate: " + withoutDate
                + ", startDate: " + (withoutDate == 1 ? 0 : 100 + id) + ", isNew: 1}", EventDto.class);
    }

    private List<Integer> ids(Integer... filters) {
        List<Integer> ids = new ArrayList<>();
        // With no arguments the filter is null, and the full list is expected back.
        for (EventDto event : provider().getList(filters.length == 0 ? null : Arrays.asList(filters))) {
            ids.add(event.getId());
        }
        // sort(null) sorts the ids in their natural order.
        ids.sort(null);
        return ids;
    }

    @Test
    public void filtersCombineVisitAndType() {
        provider().set(List.of(event(1, 1, 1, 0), event(2, 1, 2, 0), event(3, 2, 1, 0), event(4, 2, 3, 1), event(5, 1, 3, 1)));
        assertEquals(List.of(1, 2, 3, 4, 5), ids());
        assertEquals(List.of(1, 2, 5), ids(1));
        assertEquals(List.of(3, 4), ids(2));
        // Visit filters are ORed: 1 and 2 together cover all five events.
        assertEquals(List.of(1, 2, 3, 4, 5), ids(1, 2));
        // Filter 4 selects type 1, which gives ids 1 and 3.
        assertEquals(List.of(1, 3), ids(4));
        assertEquals(List.of(4, 5), ids(5));
        assertEquals(List.of(2, 4, 5), ids(3, 5));
        // Visit and type groups are ANDed while values within a group are ORed. Visit 1 with types
        // 2 or 3 gives ids 2 and 5.
        assertEquals(List.of(2, 5), ids(1, 3, 5));
        // Visit 2 with type 1 leaves only id 3.
        assertEquals(List.of(3), ids(2, 4));
    }

    @Test
    public void scopesReplaceOnlyTheirFilteredRows() {
        provider().set(List.of(event(1, 1, 1, 0), event(2, 2, 1, 0), event(3, 1, 1, 1)));
        // New online events: the stored online events go, the offline one and the plan stay.
        provider().setEvents(List.of(event(6, 1, 2, 0)), "my_events", List.of(1));
        // Scope my_events with filter 1 removes the dated online event 1. It keeps the offline
        // event 2 and the plan 3, even though 3 also has visit 1.
        assertEquals(List.of(2, 3, 6), ids());
        provider().setEvents(List.of(event(7, 2, 1, 1)), "plans", null);
        // The plans scope replaces plan 3 with 7 and leaves the dated rows.
        assertEquals(List.of(2, 6, 7), ids());
        provider().setEvents(List.of(event(8, 1, 1, 0)), "all", null);
        // The all scope clears every stored row before storing 8.
        assertEquals(List.of(8), ids());
        provider().setEvents(List.of(event(9, 1, 1, 0)), "other", null);
        // An unknown scope changes nothing: 9 is not stored and 8 stays.
        assertEquals(List.of(8), ids());

        // Counts of new items: dated ones and plans; a read event is no longer new.
        provider().set(List.of(event(1, 1, 1, 0), event(2, 2, 1, 0), event(3, 1, 1, 1)));
        // Event 2 is read. That leaves event 1 as the one new dated event and 3 as the one new
        // plan, 2 in all.
        provider().dropIsNew(2);
        assertEquals(1, provider().countNewEvents());
        assertEquals(1, provider().countNewPlans());
        assertEquals(2, provider().getCountAllNewEvents());
    }
}
