package com.elberex.core

import com.elberex.core.app.BaseApp
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.dataset.tree.Node
import com.elberex.modules.Module
import com.elberex.router.StackEntry
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/*
 * The configured module a screen part (presenter, interactor, view) belongs to: the module of
 * the open modules whose screen stack holds it, or else the module on top.
 */

/** The configuration of this presenter's module, or null when the module is not configured. */
fun Presenter<*, *, *, *>.getModuleConfiguration(): ConfigurationModule? =
    configurationOf(findModule { screen -> screen.presenter === this } ?: findModuleByRouter(this))

@JvmName("getModuleConfigurationOfPresenter")
fun getModuleConfiguration(presenter: Presenter<*, *, *, *>): ConfigurationModule? = presenter.getModuleConfiguration()

/** The configuration of this interactor's module, or null when the module is not configured. */
fun Interactor.getModuleConfiguration(): ConfigurationModule? =
    configurationOf(findModule { screen -> screen.interactor === this })

@JvmName("getModuleConfigurationOfInteractor")
fun getModuleConfiguration(interactor: Interactor): ConfigurationModule? = interactor.getModuleConfiguration()

val Presenter<*, *, *, *>.moduleConfiguration: ConfigurationModule?
    @JvmName("moduleConfigurationOfPresenter") get() = getModuleConfiguration()

val Interactor.moduleConfiguration: ConfigurationModule?
    @JvmName("moduleConfigurationOfInteractor") get() = getModuleConfiguration()

/** The configured title of this view's module, or "" when there is none. */
fun AndroidView<*>.getModuleTitle(): String =
    configurationOf(findModule { screen -> screen.view === this })?.title ?: ""

@JvmName("getModuleTitleOfView")
fun getModuleTitle(view: AndroidView<*>): String = view.getModuleTitle()

val AndroidView<*>.moduleTitle: String
    @JvmName("moduleTitleOfView") get() = getModuleTitle()

private fun configurationOf(module: ElberexModule?): ConfigurationModule? {
    val app = BaseApp.getApplication() ?: return null
    val manager = app.assembly.getInstance(ConfigurationManager::class.java)
    val current = module ?: openModules().firstOrNull { it is ElberexModule } as ElberexModule? ?: return null
    return manager.getModuleConfiguration(current.id)
        ?: current.type?.let { manager.getSupportModuleConfiguration(it) }
}

/** The open modules, the one on top first. */
private fun openModules(): List<Module> {
    val router = BaseApp.getApplication()?.moduleManager?.router ?: return emptyList()
    return items(router.currentItemNode)
}

private fun <T> items(node: Node<StackEntry<T>>?): List<T> {
    val result = mutableListOf<T>()
    var current = node
    while (current != null) {
        current.data?.item?.let { result.add(it) }
        current = current.parent
    }
    return result
}

private fun findModule(match: (Screen<*, *, *, *, *>) -> Boolean): ElberexModule? =
    openModules().filterIsInstance<ElberexModule>().firstOrNull { module ->
        val router = module.router ?: return@firstOrNull false
        items(router.router.currentItemNode).any { screen -> screen != null && match(screen) }
    }

private fun findModuleByRouter(presenter: Presenter<*, *, *, *>): ElberexModule? {
    val router = presenter.router ?: return null
    return openModules().filterIsInstance<ElberexModule>().firstOrNull { it.router === router }
}
