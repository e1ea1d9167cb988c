package com.elberex.discover.data.dto.get

import com.elberex.core.data.api.Image
import com.elberex.core.services.favorites.network.VideoQualityDto

/**
 * A video of the library as the server sends it; the flags are 0/1 and the duration is in seconds.
 */
class DiscoverDTO(
    val id: Int = 0,
    val name: String? = null,
    val image: Image? = null,
    val duration: Int? = null,
    val views: Int = 0,
    val likes: Int = 0,
    val isLiked: Int = 0,
    val isNew: Int = 0,
    val isViewed: Int = 0,
    val isFavorite: Int = 0,
    val order: Int = 0,
    val tags: List<String>? = null,
    val video: VideoQualityDto? = null
)

/** A category with its videos. */
class DiscoverCategoryDTO(
    val id: Int = 0,
    val name: String? = null,
    val order: Int = 0,
    val discovers: List<DiscoverDTO>? = null
)

/** The answer of the video list (categories) and of one video (discovers). */
class DiscoversDTO(
    val categories: List<DiscoverCategoryDTO> = emptyList(),
    val discovers: List<DiscoverDTO> = emptyList()
)
