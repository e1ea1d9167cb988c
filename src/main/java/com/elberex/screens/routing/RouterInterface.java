/*
 * A router receives its module's arguments, which may be null.
 */
package com.elberex.screens.routing;

import com.elberex.modules.ModuleArguments;

import javax.annotation.Nullable;

public interface RouterInterface {
    void handleArguments(@Nullable ModuleArguments arguments);
}
