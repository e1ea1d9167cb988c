package com.elberex.modules;

/**
 * Marker of the arguments a module is started with.
 */
public interface ModuleArguments {
}
