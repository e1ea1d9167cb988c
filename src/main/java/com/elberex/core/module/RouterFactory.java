package com.elberex.core.module;

import com.elberex.screens.routing.RouterWrapper;

/**
 * Builds the screen router of a configured module from the module's type.
 */
public interface RouterFactory {
    /**
     * A new router for the module type, or null when the app has no module of that type.
     */
    RouterWrapper createRouter(String type);
}
