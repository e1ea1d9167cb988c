/*
 * Serializable holder for the optional HD and SD file references of a favorite's video.
 */
package com.elberex.core.services.favorites.database

import com.elberex.core.data.api.ApiFile
import java.io.Serializable

class VideoQualityBean(
        var hd: ApiFile?,
        var sd: ApiFile?
) : Serializable
