package com.elberex.authorization.screens.verification.info

import com.elberex.screens.ScreenArguments

/**
 * The step's place in the verification chain.
 */
class InfoArguments(val index: Int, val length: Int) : ScreenArguments
