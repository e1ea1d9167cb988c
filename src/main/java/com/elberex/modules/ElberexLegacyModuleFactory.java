package com.elberex.modules;

import com.elberex.core.app.BaseApp;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.RouterFactory;
import com.elberex.core.module.SupportModuleFactory;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.modules.auth.ElberexAuthRouter;
import com.elberex.screens.routing.RouterWrapper;

/**
 * Builds the app's modules by id: the authorization module (the start module), the main container,
 * and every module the configuration lists, whose screens are run by the router of its type.
 */
public class ElberexLegacyModuleFactory implements SupportModuleFactory {

    public static final int AUTH_MODULE_ID = 43770;
    private static final String AUTH_MODULE_TYPE = "auth";

    @Override
    public Module createModule(int id) {
        if (id == AUTH_MODULE_ID) {
            return new ElberexModule(AUTH_MODULE_ID, AUTH_MODULE_TYPE, BaseApp.inject(ElberexAuthRouter.class));
        }
        if (id == MainModule.MODULE_ID) {
            return new MainModule(BaseApp.getApplication().getAppEventBus());
        }
        ConfigurationModule configuration = BaseApp.inject(ConfigurationManager.class).getModuleConfiguration(id);
        if (configuration == null) {
            return null;
        }
        RouterWrapper router = BaseApp.inject(RouterFactory.class).createRouter(configuration.getType());
        if (router == null) {
            // The app has no screens for a module of this type.
            return null;
        }
        return new ElberexModule(id, configuration.getType(), router);
    }
}
