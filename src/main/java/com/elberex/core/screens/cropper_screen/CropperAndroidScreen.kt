package com.elberex.core.screens.cropper_screen

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class CropperAndroidScreen : PlainScreen()

/** The picture to crop, who gets the result, and the crop's shape. */
class CropperScreenArguments(
    val sourceUri: String,
    val callback: CropperScreenCallback,
    val isSquare: Boolean = true,
    val isOval: Boolean = true
) : ScreenArguments

/** Gets the cropped picture's address. */
interface CropperScreenCallback {
    fun onCropped(uri: String)
}
