package com.elberex.core.services;

import com.elberex.screens.android.module.AndroidModuleDescription;

/**
 * The description (title, icon) of the configured module of a type.
 */
public interface ModuleDescriptionProvider {

    /**
     * The description of the module of this type, or null when no such module is configured.
     */
    AndroidModuleDescription getModuleDescription(String type);
}
