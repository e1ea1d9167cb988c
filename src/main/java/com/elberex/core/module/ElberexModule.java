package com.elberex.core.module;

import com.elberex.core.app.BaseApp;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.routing.RouterWrapper;

/**
 * A module of the app's screens, of a configured type.
 */
public class ElberexModule extends ScreenModule {

    private final String type;

    public ElberexModule(int id, String type, RouterWrapper router) {
        super(id, router, BaseApp.getApplication().getAssembly());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
