/*
 * Hides or reshows the container view of a module's current screen as navigation moves between
 * modules. On NewRoot, Replace, Forward and BackToMark it hides the parent of the current module's
 * root view, unless the incoming module's screen view is transparent. On Back it makes the
 * container of the parent node's module visible again. It keeps no state and always returns Ok, so
 * it never blocks navigation.
 */
package com.elberex.core.module.operators

import android.view.View

import com.elberex.core.module.ElberexModule
import com.elberex.modules.Module
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationOperator
import com.elberex.router.navigation.NavigationResult
import com.elberex.router.navigation.NavigationState

class ModuleContainerVisibilityNavigationOperator : NavigationOperator<Module> {
    override fun handleNavigation(
        key: NavigationKey,
        state: NavigationState<Module>,
        navigation: Navigation<Module>
    ): NavigationResult {
        when (key) {
            NavigationKey.NewRoot,
            NavigationKey.Replace,
            NavigationKey.Forward,
            NavigationKey.BackToMark -> {
                val parent = (state.currentNode?.data?.item
                        as? ElberexModule)?.router?.currentScreen?.view?.root?.parent as? View
                val view = (navigation.entry?.item as? ElberexModule)?.router?.currentScreen?.view

                // If the incoming screen view cannot be resolved, the old container is still
                // hidden.
                if (parent != null && (view == null || !view.isTransparent)) {
                    parent.visibility = View.GONE
                }
            }
            NavigationKey.Back -> {
                val parent = (state.currentNode?.parent?.data?.item
                        as? ElberexModule)?.router?.currentScreen?.view?.root?.parent as? View

                parent?.visibility = View.VISIBLE
            }
            else -> Unit
        }
        return NavigationResult.Ok
    }

    override fun reapplyToCurrentState(state: NavigationState<Module>) {
    }
}
