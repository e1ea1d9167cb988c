package com.elberex.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Tinted copies of drawables.
 */
object TintUtils {

    /** The drawable resource, tinted with the colour resource (the resource stays as it is). */
    @JvmStatic
    fun setDrawableTint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
        context.getDrawable(drawableRes)?.mutate()?.apply { setTint(context.getColor(colorRes)) }
}
