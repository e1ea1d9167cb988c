package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.data.Category
import com.elberex.screens.ScreenArguments

/**
 * The reward list of a user: all rewards, or those of one category; isBoss when the list is seen
 * by the user's manager.
 */
class RewardsInfinityScreenArguments(
    val isBoss: Boolean,
    val details: Int,
    val category: Category?,
    val userId: Int?,
    val managerId: Int?,
    val isSearchMode: Boolean = false,
    val isCategoriesMode: Boolean = false,
    val searchQuery: String = ""
) : ScreenArguments
