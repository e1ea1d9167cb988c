package com.elberex.core.screens.plain

import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The router of a configured module whose own screens are not part of the app: its root is the
 * plain screen, titled with the module's title.
 */
class PlainModuleRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {

    override fun start(deeplink: Deeplink?) {
        val configuration = config.getModuleConfiguration(module.id)
        addScreenToBuffer {
            setRoot(ModuleScreen::class.java, ModuleScreenArguments(configuration?.title, configuration?.type))
        }
    }
}

class ModuleScreen : PlainScreen()

class ModuleScreenArguments(val title: String?, val type: String?) : ScreenArguments
