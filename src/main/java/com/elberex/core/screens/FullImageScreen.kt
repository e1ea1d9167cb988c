/*
 * A plain screen for one image, with arguments carrying that image.
 */
package com.elberex.core.screens

import com.elberex.core.data.api.Image
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class FullImageScreen : PlainScreen()

class FullScreenImageArguments(val image: Image) : ScreenArguments
