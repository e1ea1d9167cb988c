package com.elberex.core.module;

import com.elberex.modules.Module;

/**
 * Builds the app's modules by id: the fixed ones and those the configuration lists.
 */
public interface SupportModuleFactory {
    /**
     * The module with this id, or null when there is none.
     */
    Module createModule(int id);
}
