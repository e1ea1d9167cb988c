/*
 * Gets the tasks module's support-services creator from the app's assembly and checks its
 * description, its empty reminders and its synchronization. Once the sync reports its end through
 * the listener, the drawer's counter for Tasks shows one new task. Opening that task removes its
 * id from the new marks, and the counter then no longer reads 1.
 */
package com.elberex.tasks;

import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.new_support_services.SupportServicesCreator;
import com.elberex.core.new_support_services.SupportServicesCreators;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.tasks.data.TasksNewMarks;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J17: the module's sync counts its new tasks into the drawer's badge, which drops once a task is seen. */
public class SupportServicesTest extends TasksTest {

    @Test
    public void theSyncedNewTasksShowAsTheModulesBadge() {
        openMainAs("anna", "secret1");
        SupportServicesCreator creator = app.getAssembly().getInstance(SupportServicesCreators.class).forType("tasks");
        assertEquals("Tasks", creator.createDescription(MODULE).getTitle());
        // There is no reminder object for the tasks type with id 1.
        assertNull(creator.createRemindersSection(MODULE).getObjectForType("tasks", 1));
        AtomicBoolean synced = new AtomicBoolean();
        // The listener only sets the flag when the sync ends; an error leaves it unset, so the
        // await below would never be satisfied.
        creator.createSynchronizable(MODULE).syncData(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                synced.set(true);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        await("the sync", synced::get);
        // The drawer is opened so that its badge can be read.
        tapHome();
        await("the badge", () -> "1".equals(badge()));

        chooseTasks();
        row(list(R.id.tasks_list), R.id.task_name, "Price check").performClick();
        await("the task seen", () -> !TasksNewMarks.INSTANCE.ids().contains(1));
        tapHome();
        // Only the loss of "1" is checked, not what the counter shows afterwards.
        await("the badge cleared", () -> !"1".equals(badge()));
    }

    private String badge() {
        return ((TextView) drawerItem("Tasks").findViewById(R.id.item_counter)).getText().toString();
    }
}
