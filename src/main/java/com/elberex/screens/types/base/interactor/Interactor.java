package com.elberex.screens.types.base.interactor;

/**
 * Base of a screen's interactor: the screen's access to data and services.
 */
public abstract class Interactor {
}
