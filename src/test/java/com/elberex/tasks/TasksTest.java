package com.elberex.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.tasks.screens.main.TasksMainScreen;
import com.elberex.tasks.screens.stub.TasksWrapperScreen;
import com.elberex.tasks.screens.task_details.TasksDetailsScreen;
import com.elberex.view.MainTest;
import com.google.gson.JsonArray;

import static org.junit.Assert.fail;

/** Base of the tasks module's tests: anna (seed tasks.json) opens Tasks (module 6). */
public abstract class TasksTest extends MainTest {

    protected static final int MODULE = 6;

    /** anna opens Tasks from the drawer and sees her four tasks. */
    protected void openTasks() {
        openMainAs("anna", "secret1");
        tapHome();
        chooseTasks();
    }

    /** From the open drawer, Tasks with anna's four tasks, once the server's answers are in. */
    protected void chooseTasks() {
        choose("Tasks");
        awaitScreen(MODULE, TasksWrapperScreen.class);
        await("the tasks", () -> list(R.id.tasks_list).getChildCount() == 4);
        settle();
    }

    /** anna opens the module's link with this path, e.g. "/tasks/1". */
    protected void openLink(String path) {
        if (!(activity instanceof com.elberex.view.MainActivity)) {
            openMainAs("anna", "secret1");
        }
        app.getModuleManager().forward(TASKS_LINK + path);
        follow();
    }

    /** Opens the task by its link and waits for its fields. */
    protected void openTask(int id, String name) {
        openLink("/tasks/" + id);
        awaitScreen(MODULE, TasksDetailsScreen.class);
        await("the task", () -> name.contentEquals(((TextView) in(screen(MODULE), R.id.task_name)).getText()));
    }

    protected RouterWrapper router() {
        return ((ScreenModule) app.getModuleManager().getModule(MODULE)).getRouter();
    }

    protected TasksMainScreen main() {
        com.elberex.dataset.tree.Node<com.elberex.router.StackEntry<Screen>> node = router().router.getCurrentItemNode();
        while (node.getParent() != null && node.getParent().getData() != null) {
            node = node.getParent();
        }
        return (TasksMainScreen) ((TasksWrapperScreen) node.getData().getItem()).getScreen();
    }

    protected View in(Screen screen, int id) {
        return screen.getView().getRoot().findViewById(id);
    }

    protected ViewGroup list(int id) {
        return (ViewGroup) in(main(), id);
    }

    /** The row of the list whose text view shows this text. */
    protected View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(textId)).getText())) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + text);
        return null;
    }

    /** The input of the task's field at this position. */
    protected EditText field(int position) {
        return ((ViewGroup) in(screen(MODULE), R.id.task_fields)).getChildAt(position).findViewById(R.id.field_input);
    }

    /** Types the value into the field and presses Done. */
    protected void fill(int position, String value) {
        field(position).setText(value);
        field(position).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    protected JsonArray userList(String key, String type) {
        return server.user("anna").has(key) && server.user("anna").getAsJsonObject(key).has(type)
                ? server.user("anna").getAsJsonObject(key).getAsJsonArray(type) : new JsonArray();
    }
}
