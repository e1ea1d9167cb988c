package com.elberex.authorization.screens.update

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.screens.ScreenArguments

/**
 * The newer version the update screen offers.
 */
class UpdateArguments(val update: UpdateApkBean?) : ScreenArguments
