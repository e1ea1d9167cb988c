/*
 * Turns a byte count into short text by dividing by 1024 until the value is below 1024 or TB is
 * reached. For example, 1536 becomes "1.5 KB" in an English locale.
 */
package com.elberex.core.utils

import java.text.DecimalFormat

/**
 * Sizes of files for the user: "0 B", "512 B", "1.5 KB", "12 MB", ...
 */
object FileSizeUtils {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun readableFileSize(size: Long): String {
        // Zero and negative sizes both give "0 B".
        if (size <= 0) return "0 B"
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return DecimalFormat("#,##0.#").format(value) + " " + UNITS[unit]
    }
}
