package com.elberex.myteam.data

/** How a header's image is drawn: its size in dp and whether it is round. */
class ImageAttr(val size: Int = 0, val isCircle: Boolean = true)
