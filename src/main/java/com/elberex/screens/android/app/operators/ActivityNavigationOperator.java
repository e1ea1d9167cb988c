package com.elberex.screens.android.app.operators;

import android.content.Context;

import com.elberex.modules.Module;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns module navigation into activities: the first handler that takes a navigation starts an
 * activity for it or shows the module in the container activity in front.
 */
public class ActivityNavigationOperator implements NavigationOperator<Module> {

    private final List<ModuleHandler> handlers;
    private Context context;

    public ActivityNavigationOperator(List<ModuleHandler> handlers) {
        this.handlers = new ArrayList<>(handlers);
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Module> state, Navigation<Module> navigation) {
        for (ModuleHandler handler : handlers) {
            if (handler.handle(key, state, navigation, context)) {
                break;
            }
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Module> state) {
    }

    public interface ModuleHandler {
        /**
         * Shows the module navigated to, or returns false when it is not this handler's kind.
         */
        boolean handle(NavigationKey key, NavigationState<Module> state, Navigation<Module> navigation, Context context);
    }
}
