package com.elberex.core.screens.rewards_cmn.fabs

import com.elberex.screens.ScreenArguments

/**
 * The employee the reward actions are for, and the manager who gives them (null: the current
 * user).
 */
class FabsArg(val userId: Int, val managerId: Int?) : ScreenArguments
