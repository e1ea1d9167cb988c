/*
 * Optional HD and SD file references of a favorite's video, as received.
 */
package com.elberex.core.services.favorites.network

import com.elberex.core.data.api.ApiFile

class VideoQualityDto(
        val hd: ApiFile?,
        val sd: ApiFile?
)
