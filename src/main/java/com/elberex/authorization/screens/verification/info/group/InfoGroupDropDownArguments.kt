package com.elberex.authorization.screens.verification.info.group

import com.elberex.screens.ScreenArguments

/**
 * The group field to pick a value for: its title, its section (region, city, position…) and the
 * group chosen so far.
 */
class InfoGroupDropDownArguments(val name: String?, val section: String?, val groupId: Int?) : ScreenArguments
