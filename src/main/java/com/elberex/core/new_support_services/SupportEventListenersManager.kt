/*
 * Holds one module's event listeners and its count of new materials. subscribeEvents and
 * unsubscribeEvents add or remove the listeners from getModuleEventListener on the app event bus.
 * refreshNewMaterialsCount stores the result of recalculateNewMaterialsCount and then fires
 * UpdateDrawer on the UI thread. Subclasses extend the listener list and supply the real count,
 * which is 0 by default.
 */
package com.elberex.core.new_support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.NewCounterProvider
import com.elberex.core.services.isnew.NewMaterialCounterProvider

open class SupportEventListenersManager(
    val moduleId: Int
) : NewCounterProvider {

    protected val eventBus: AppEventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    protected val newMaterialCounterProvider = NewMaterialCounterProvider()

    val newMaterialsCounterProvider: NewMaterialCounterProvider
        get() = newMaterialCounterProvider

    /**
     * Creates new listener instances on every call; subscribeEvents and unsubscribeEvents each
     * call it separately.
     */
    open fun getModuleEventListener(): List<AppEventListener> {
        return mutableListOf<AppEventListener>().apply {
            add(SupportNewMaterialChangedListener(this@SupportEventListenersManager, moduleId))
        }
    }

    fun subscribeEvents() {
        getModuleEventListener().forEach {
            eventBus.addListener(it)
        }
    }

    fun unsubscribeEvents() {
        getModuleEventListener().forEach {
            eventBus.removeListener(it)
        }
    }

    override fun recalculateNewCount() {
        newMaterialCounterProvider.set(recalculateNewMaterialsCount())
    }

    override fun getIsNewCount() = newMaterialCounterProvider.get()

    fun refreshNewMaterialsCount() {
        // The count is stored before the event fires, so a handler reading getIsNewCount sees the
        // new value.
        recalculateNewCount()
        eventBus.fireEventOnUiThread(CoreEvents.UpdateDrawer())
    }

    protected open fun recalculateNewMaterialsCount(): Int {
        return 0
    }

}
