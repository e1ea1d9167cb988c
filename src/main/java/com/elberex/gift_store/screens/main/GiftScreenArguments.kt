/*
 * Carries one integer id as screen arguments, built through an injectable constructor.
 */
package com.elberex.gift_store.screens.main

import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class GiftScreenArguments @Inject constructor(val id: Int) : ScreenArguments
