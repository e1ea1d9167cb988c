/*
 * Signs in and looks up the events module's entry in the support services store, checking its
 * title and its synchronizer. It then waits for the sync to fill EventsProvider and for the
 * module's new count.
 */
package com.elberex.events;

import com.elberex.core.new_support_services.SupportServicesStore;
import com.elberex.events.services.EventsProvider;
import com.elberex.events.support_services.EventsSynchronizable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: the events module's support services: its title, its sync into the store and its new count. */
public class SupportServicesTest extends EventsTest {

    @Test
    public void syncStoresTheEventsAndCountsTheNewOnes() {
        logIn();
        SupportServicesStore store = app.getAssembly().getInstance(SupportServicesStore.class);
        assertEquals("Events", store.getDescription(MODULE).getTitle());
        assertTrue(store.getSynchronizable(MODULE) instanceof EventsSynchronizable);
        EventsProvider provider = app.getAssembly().getInstance(EventsProvider.class);
        // After the sync, five events are stored; they are read with no filter.
        await("the synced events", () -> provider.getList(null).size() == 5);
        // The module's event manager reports two new items.
        await("the new count", () -> store.getEventManager(MODULE).getIsNewCount() == 2);
    }
}
