package com.elberex.server;

/** The server stand-in's endpoints of one area of the app; its seed is in stubs/server beside data.json. */
final class ShopRoutes {

    private final AppServer server;

    ShopRoutes(AppServer server) {
        this.server = server;
    }
}
