package com.elberex.results.screens.dual_learn_stat_common

import com.elberex.screens.ScreenArguments

/** A course's statistics; tabIdx: scores 0, time 1, schedule 2. */
class LearnStatisticDetailsArguments(val id: Int, val tabIdx: Int = 0) : ScreenArguments
