/*
 * Display values for a header: three text slots with plural counts, an optional image with
 * attributes and visibility flag, and an optional date.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.Image

class HeaderData constructor(
    val name: String = "",
    val left: String = "",
    val center: String = "",
    val right: String = "",
    val image:Image? = null,
    val isShowingImage:Boolean = false,
    val attr: ImageAttr? = null,
    val leftPlurals: Int = 0,
    val centerPlurals: Int = 0,
    val rightPlurals: Int = 0,
    val date:String? = null

) {
    /**
     * Sets only name and date, leaving the texts empty, the counts at zero and the image hidden.
     */
    constructor(name:String,lastActive: String):this(
        name = name,
        date = lastActive)


}
