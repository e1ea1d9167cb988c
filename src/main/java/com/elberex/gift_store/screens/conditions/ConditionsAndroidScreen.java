package com.elberex.gift_store.screens.conditions;

import com.elberex.core.screens.plain.PlainScreen;

/**
 * Declares a PlainScreen subclass with no members of its own.
 */
public class ConditionsAndroidScreen extends PlainScreen {
}
