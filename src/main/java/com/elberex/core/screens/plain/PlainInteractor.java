/*
 * An interactor with no behavior of its own, for plain screens that load nothing.
 */
package com.elberex.core.screens.plain;

import com.elberex.screens.types.base.interactor.Interactor;

public class PlainInteractor extends Interactor {
}
