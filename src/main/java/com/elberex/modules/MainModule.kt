/*
 * Container module that hosts MainActivity and resolves its configuration and key-value store
 * lazily from the application assembly. Construction registers a logout listener on the given
 * event bus and resets the stored "biometric_shown" flag to false. A later logout sets the flag
 * back to true and pauses the download service. At startup it forwards to the URL in its arguments
 * when there are any. Otherwise it defers to the base start, whose start module id is the first
 * module in the configuration.
 */
package com.elberex.modules

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.android.app.activity.ContainerActivity
import com.elberex.screens.android.module.AndroidContainerModule
import com.elberex.view.MainActivity

class MainModule(eventBus: AppEventBus) : AndroidContainerModule<MainModuleArguments>() {

    companion object {
        const val MODULE_ID = 43798
    }

    /**
     * Lazy, so the assembly is queried only on first use, for example from getStartModuleId.
     */
    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }
    private val store: KeyValueStore by lazy {
        BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    }

    init {
        eventBus.addListener(LogoutListener())
        // Touching the lazy store here forces a KeyValueStore to be resolvable as soon as this
        // module is constructed.
        store.setBoolean("biometric_shown",false)
    }

    override fun startFirstModule(moduleManager: ModuleManager) {
        // The local copy lets the null check smart-cast, which a mutable inherited property would
        // not allow.
        val arguments = arguments
        if (arguments != null) {
            moduleManager.forward(arguments.getUrl())
        } else {
            super.startFirstModule(moduleManager)
        }
    }

    override fun build() {}

    override fun beforeStart() {}

    override fun getId() = MODULE_ID

    override fun getContainerActivityClass(): Class<out ContainerActivity> = MainActivity::class.java

    /**
     * first() throws NoSuchElementException if the configuration lists no modules.
     */
    override fun getStartModuleId() = configurationManager.configuration.modules.first().id

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {}

    private inner class LogoutListener : AppEventListener {
        override fun onEvent(event: AppEvent) {
            if (event is CoreEvents.Logout) {
                // This is the counterpart of the reset in init: logout marks the flag true, and
                // each new module instance clears it.
                store.setBoolean("biometric_shown",true)
                BaseApp.getApplication().assembly.getInstance(DownloadServiceBinder::class.java).pause()
            }
        }
    }
}
