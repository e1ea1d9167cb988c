package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.data.Reward
import com.elberex.screens.ScreenArguments

/**
 * A reward to show in detail: either the reward itself (opened from a list), or only the id of
 * its badge (opened from a link), for the user userId as seen by the manager managerId.
 */
class RewardDetailsArguments(
    val reward: Reward?,
    val isBoss: Boolean,
    val details: Int,
    val userId: Int?,
    val badgeId: Int?,
    val managerId: Int?
) : ScreenArguments {

    constructor(badgeId: Int, managerId: Int?) : this(null, false, 0, null, badgeId, managerId)
}
