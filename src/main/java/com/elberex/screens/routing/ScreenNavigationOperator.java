package com.elberex.screens.routing;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * The main operator of a screen router: once the view of the screen navigated to is bound, the
 * screen's presenter learns of it.
 */
public class ScreenNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        if (navigation.getTargetNode() != null) {
            viewCreated(navigation.getTargetNode().getData().getItem());
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
        if (state.getCurrentNode() != null) {
            viewCreated(state.getCurrentNode().getData().getItem());
        }
    }

    private void viewCreated(Screen screen) {
        if (screen.getView().getRoot() != null) {
            screen.viewCreated();
        }
    }
}
