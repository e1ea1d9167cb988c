/*
 * Replaces the app's support-service creators before each test, so the tasks module counts and
 * syncs through two fields that the test sets. It then signs in with MainTest's helpers, opens the
 * drawer with tapHome and reads the drawer's views. Badges change when newTasks changes and an
 * IsNewChanged event fires. A sync follows tasksSyncFails whether FullSyncService.sync runs or the
 * sync icon is tapped. The sync item counts as hidden when its layout height is 0, and await polls
 * until the views show each change.
 */
package com.elberex.view;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.new_support_services.EmptyModuleDescription;
import com.elberex.core.new_support_services.SupportEventListenersManager;
import com.elberex.core.new_support_services.SupportServicesCreator;
import com.elberex.core.new_support_services.SupportServicesCreators;
import com.elberex.core.new_support_services.SupportSynchronizable;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.feather.Provides;
import com.elberex.modules.services.LinkSupportServices;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.assembly.DependencyContainer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's sync item and new-item badges, for a module whose support services sync its data
 * and count its new items (here the tasks module's, given by the test as its own will be).
 */
public class SyncAndCountersTest extends MainTest {

    /**
     * Volatile, so a read on another thread sees the latest value the test wrote; the fields are
     * read in recalculateNewMaterialsCount and syncData below.
     */
    private volatile int newTasks;
    private volatile boolean tasksSyncFails;

    @Before
    public void tasksModuleServices() {
        // Runs before each test body, so the container is in place before openMainAs signs in and
        // builds the main screen; the list it provides keeps LinkSupportServices beside
        // TasksServices.
        app.getAssembly().addDependencyContainer(new DependencyContainer() {
            @Provides
            @Singleton
            public SupportServicesCreators provideSupportServicesCreators() {
                return new SupportServicesCreators(Arrays.asList(new LinkSupportServices(), new TasksServices()));
            }
        });
    }

    @Test
    public void aModulesNewCountShowsAsItsBadge() {
        newTasks = 3;
        openMainAs("anna", "secret1");
        tapHome();
        assertEquals("3", badge("Tasks"));
        assertEquals("", badge("Events"));

        newTasks = 5;
        // The badge is not read again until this event arrives, so await waits for the recount to
        // show 5 instead of 3.
        app.getAppEventBus().fireEvent(new CoreEvents.IsNewChanged(6));
        await("the new count", () -> "5".equals(badge("Tasks")));
    }

    @Test
    public void theSyncItemSyncsAgainAfterAFailedSync() {
        tasksSyncFails = true;
        openMainAs("anna", "secret1");
        tapHome();
        // No tasks sync has run yet, so the sync item is still collapsed to height 0.
        assertEquals(0, syncItem().getLayoutParams().height);

        // A sync started elsewhere in the app (the profile's sync button) fails: the item shows.
        app.getAssembly().getInstance(FullSyncService.class).sync();
        await("the sync item", () -> syncItem().getLayoutParams().height != 0);

        tasksSyncFails = false;
        View icon = syncItem().findViewById(R.id.sync_image);
        icon.performClick();
        // Advances the main looper by 1.5 seconds; the assertion below expects the icon's spin to
        // have reached a full 360 degrees, within 0.1, by then.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(360f, icon.getRotation(), 0.1f);
        await("the sync done", () -> syncItem().getLayoutParams().height == 0);
        assertEquals("Your results are up to date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAFailedSyncTheItemStaysWhenTheDrawerReopensAndWhenOffline() {
        tasksSyncFails = true;
        openMainAs("anna", "secret1");
        app.getAssembly().getInstance(FullSyncService.class).sync();
        tapHome();
        await("the sync item", () -> syncItem().getLayoutParams().height != 0);

        drawer().closeDrawers();
        tapHome();
        assertTrue(syncItem().getLayoutParams().height != 0);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Lets pending work finish before the network is cut. The active network then gets empty
        // capabilities, so it no longer reports internet; the tap must show the toast and leave
        // the item shown.
        settle();
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        syncItem().findViewById(R.id.sync_image).performClick();
        await("the no-internet message", () -> "No internet connection. Check your network and try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(syncItem().getLayoutParams().height != 0);
    }

    private String badge(String title) {
        // drawerItem gives null for an unknown title, which makes this throw NullPointerException.
        return ((TextView) drawerItem(title).findViewById(R.id.item_counter)).getText().toString();
    }

    private View syncItem() {
        // The sync item is the view that holds the sync icon, so its layout height is what the
        // tests read to see it shown or hidden.
        return (View) view(R.id.sync_image).getParent();
    }

    /** What the tasks module's support services do: count its new tasks and sync them. */
    private class TasksServices implements SupportServicesCreator {
        @Override
        public String getType() {
            return "tasks";
        }

        @Override
        public AndroidModuleDescription createDescription(int moduleId) {
            return new EmptyModuleDescription(moduleId);
        }

        @Override
        public SupportEventListenersManager createEventListener(int moduleId) {
            return new SupportEventListenersManager(moduleId) {
                @Override
                protected int recalculateNewMaterialsCount() {
                    // Read on each recount, so the badge follows whatever newTasks holds at that
                    // moment.
                    return newTasks;
                }
            };
        }

        @Override
        public SupportSynchronizable createSynchronizable(int moduleId) {
            return new SupportSynchronizable(moduleId) {
                @Override
                public void syncData(UpdateListener listener) {
                    // Reports the outcome at once: onError leaves the drawer's sync item shown,
                    // and onEndUpdate lets it collapse and the up-to-date toast appear.
                    if (tasksSyncFails) {
                        listener.onError(new Exception("The tasks could not be sent"));
                    } else {
                        listener.onEndUpdate();
                    }
                }
            };
        }

        @Override
        public ReminderHandler createRemindersSection(int moduleId) {
            // The tasks module gets no reminders section in these tests.
            return null;
        }
    }
}
