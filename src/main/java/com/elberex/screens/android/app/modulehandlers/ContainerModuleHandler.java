package com.elberex.screens.android.app.modulehandlers;

import android.content.Context;

import com.elberex.modules.Module;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;
import com.elberex.screens.android.module.AndroidContainerModule;

/**
 * Starts a container module's activity, and shows the modules above a container inside the
 * container activity in front: a forward adds the module, a replace or new root clears the others
 * first, and going back takes the top module off and brings the one below to its current state.
 * Going back to the container module itself closes its activity.
 */
public class ContainerModuleHandler implements ActivityNavigationOperator.ModuleHandler {

    private final ContainerActivityProvider provider;

    public ContainerModuleHandler(ContainerActivityProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean handle(NavigationKey key, NavigationState<Module> state, Navigation<Module> navigation, Context context) {
        if (navigation.getTargetNode() == null) {
            return false;
        }
        Module module = navigation.getTargetNode().getData().getItem();
        ContainerActivity activity = provider.get();
        if (module instanceof AndroidContainerModule) {
            if (key == NavigationKey.Back || key == NavigationKey.BackToMark) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                Class<? extends ContainerActivity> activityClass = ((AndroidContainerModule<?>) module).getContainerActivityClass();
                context.startActivity(ModuleIntents.start(context, activityClass, module, key));
            }
            return true;
        }
        if (!(module instanceof ScreenModule) || !ModuleNodes.isInContainer(navigation.getTargetNode())) {
            return false;
        }
        if (activity == null) {
            return true;
        }
        ScreenModule screenModule = (ScreenModule) module;
        switch (key) {
            case Back:
            case BackToMark:
                int removed = state.getCurrentNode().getDepth() - navigation.getTargetNode().getDepth();
                for (int i = 0; i < removed; i++) {
                    activity.removeLastModuleContainer();
                }
                activity.setCurrentModule(screenModule);
                activity.refreshOldModule();
                break;
            case Replace:
            case NewRoot:
                activity.clearContainer();
                activity.startModule(screenModule);
                break;
            default:
                activity.startModule(screenModule);
                break;
        }
        return true;
    }
}
