package com.elberex.core.data

/**
 * What a material card shows: title, info line, states, flags, progress and, for videos, the
 * views and likes.
 */
data class MaterialDataDs(
    val title: String?,
    val info: String?,
    val statuses: List<StatusMaterial>? = null,
    val flags: List<ComponentMaterialDs>? = null,
    val progress: Progress? = null,
    val type: MaterialDataTypeDs = MaterialDataTypeDs.OTHER,
    val videoData: VideoData? = null
) {
    /** count of max items done. */
    data class Progress(val count: Int, val max: Int)

    data class VideoData(val views: Int, val likes: Int)
}

enum class MaterialDataTypeDs {
    VIDEO,
    OTHER
}
