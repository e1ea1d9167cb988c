package com.elberex.screens;

/**
 * Marker of the arguments a screen is opened with.
 */
public interface ScreenArguments {
}
