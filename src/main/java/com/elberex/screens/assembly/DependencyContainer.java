package com.elberex.screens.assembly;

/**
 * A set of provider methods (annotated with Provides) added to an Assembly.
 */
public abstract class DependencyContainer {
}
