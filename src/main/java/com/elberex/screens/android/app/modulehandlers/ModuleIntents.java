/*
 * Builds the intent that both module handlers use to open a module's activity; it carries only the
 * module's id, under BaseModuleActivity.MODULE_ID, and a NewRoot navigation also clears the task.
 */
package com.elberex.screens.android.app.modulehandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elberex.modules.Module;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.screens.android.app.activity.BaseModuleActivity;

final class ModuleIntents {

    private ModuleIntents() {
    }

    /**
     * The intent that opens the module in the activity; a new root clears the task first.
     */
    static Intent start(Context context, Class<? extends Activity> activityClass, Module module, NavigationKey key) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(BaseModuleActivity.MODULE_ID, module.getId());
        // FLAG_ACTIVITY_NEW_TASK goes on every intent because Android requires it when
        // startActivity is called from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (key == NavigationKey.NewRoot) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }
}
