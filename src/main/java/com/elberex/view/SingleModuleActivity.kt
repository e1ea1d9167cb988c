package com.elberex.view

import com.elberex.core.app.BaseApp
import com.elberex.core.navigation.operators.ActionBarNavigationController
import com.elberex.router.NavigationController
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen
import com.elberex.screens.android.app.activity.ModuleActivity
import com.elberex.screens.android.view.ToolbarController

/**
 * Shows one module on its own, outside the main container: the toolbar takes each screen's title
 * and menu, and its home button always goes back (there is no drawer here).
 */
class SingleModuleActivity : ModuleActivity() {

    private val toolbarController: ToolbarController
        get() = BaseApp.inject(ToolbarController::class.java)

    override fun initActionBar() {
        super.initActionBar()
        toolbarController.setActionBar(supportActionBar)
        toolbarController.showBackIcon()
        toolbarController.setBackIconToBackArrow()
    }

    override fun addPostNavigationControllerToModuleRouter() {
        super.addPostNavigationControllerToModuleRouter()
        currentModuleRouter.addRouterPostNavigationController(
            ActionBarNavigationController(this)
        )
        currentModuleRouter.addRouterPostNavigationController(BackArrowController())
    }

    /**
     * The action bar controller shows the menu icon on a module's first screen; here the first
     * screen closes the activity, so the back arrow is put back.
     */
    private inner class BackArrowController : NavigationController<Screen<*, *, *, *, *>> {
        override fun handle(
            key: NavigationKey,
            state: NavigationState<Screen<*, *, *, *, *>>,
            navigation: Navigation<Screen<*, *, *, *, *>>
        ): Boolean {
            toolbarController.setBackIconToBackArrow()
            return false
        }

        override fun reapplyToCurrentState(state: NavigationState<Screen<*, *, *, *, *>>) {
            toolbarController.setBackIconToBackArrow()
        }
    }
}
