package com.elberex.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.android.screen.base.AndroidView
import io.reactivex.Single
import java.io.IOException

/** The string resource, formatted with the arguments. */
fun string(context: Context, @StringRes resId: Int, vararg args: Any?): String =
    if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)

@JvmName("contextString")
fun Context.string(@StringRes resId: Int, vararg args: Any?): String = string(this, resId, *args)

fun RecyclerView.ViewHolder.string(@StringRes resId: Int, vararg args: Any?): String =
    string(itemView.context, resId, *args)

/** The plural resource for the count, formatted with the arguments. */
fun quantityString(context: Context, @PluralsRes resId: Int, count: Int, vararg args: Any?): String =
    context.resources.getQuantityString(resId, count, *args)

fun RecyclerView.ViewHolder.color(@ColorRes resId: Int): Int = itemView.context.getColor(resId)

fun Context.color(@ColorRes resId: Int): Int = getColor(resId)

/** The drawable resource, tinted with the color resource (a copy: the resource stays as it is). */
fun tint(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
    context.getDrawable(drawableRes)?.mutate()?.apply { setTint(context.getColor(colorRes)) }

fun AndroidView<*>.tint(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
    tint(context, drawableRes, colorRes)

@JvmName("tintForView")
fun tint(view: AndroidView<*>, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
    view.tint(drawableRes, colorRes)

/** The server's 0/1 flags. */
fun Int.toBoolean(): Boolean = this != 0

fun Int?.toBoolean(): Boolean = this != null && this != 0

fun Boolean.toInt(): Int = if (this) 1 else 0

/** True for a whole number in decimal digits, e.g. "42". */
fun String.isNumber(): Boolean = isNotEmpty() && all { it.isDigit() }

/** The text, or null when it is null or empty. */
fun takeNotEmpty(text: String?): String? = text?.takeIf { it.isNotEmpty() }

/** The HTML text as styled text. */
fun String.toHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)

/**
 * Once laid out, cuts the text view to the lines that fit fully in its height (so the last line
 * shown is not cut in half), with an ellipsis.
 */
fun TextView.fixMaxLines() {
    post {
        val lineHeight = lineHeight
        if (lineHeight <= 0 || height <= 0) return@post
        val fitting = (height - paddingTop - paddingBottom) / lineHeight
        if (fitting in 1 until lineCount) {
            maxLines = fitting
            ellipsize = android.text.TextUtils.TruncateAt.END
        }
    }
}

/** The device is offline. */
class NoConnectionException : IOException("No network connection")

/**
 * The request runs only when the device is online; offline it fails at once with a
 * NoConnectionException.
 */
fun <T> Single<T>.online(): Single<T> = Single.defer {
    val connected = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java).isConnected
    if (connected) this else Single.error(NoConnectionException())
}
