/*
 * Takes screen modules that have no container module among their ancestors and opens each in one
 * fixed activity class. It returns false for any other module, so a later handler in the
 * operator's list can take it. Back and BackToMark start nothing but still return true, so no
 * handler after this one is asked.
 */
package com.elberex.screens.android.app.modulehandlers;

import android.app.Activity;
import android.content.Context;

import com.elberex.modules.Module;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;

/**
 * Starts a module of screens that no container holds in an activity of its own.
 */
public class SingleModuleHandler implements ActivityNavigationOperator.ModuleHandler {

    private final Class<? extends Activity> activityClass;

    public SingleModuleHandler(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public boolean handle(NavigationKey key, NavigationState<Module> state, Navigation<Module> navigation, Context context) {
        if (navigation.getTargetNode() == null) {
            return false;
        }
        Module module = navigation.getTargetNode().getData().getItem();
        // isInContainer walks all the parents, so a screen module with a container anywhere below
        // it returns false here and is left to a handler such as ContainerModuleHandler.
        if (!(module instanceof ScreenModule) || ModuleNodes.isInContainer(navigation.getTargetNode())) {
            return false;
        }
        if (key != NavigationKey.Back && key != NavigationKey.BackToMark) {
            context.startActivity(ModuleIntents.start(context, activityClass, module, key));
        }
        return true;
    }
}
