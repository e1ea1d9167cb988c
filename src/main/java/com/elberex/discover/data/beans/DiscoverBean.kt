/*
 * Holds one ORMLite row for a library video, filled from the server's DiscoverDTO. The DTO's 0/1
 * flags become booleans, and its tag list and video files are copied into serialized fields.
 * Read-only properties expose the SD and HD URLs and sizes. The no-argument constructor is the one
 * ORMLite needs to build rows it reads back.
 */
package com.elberex.discover.data.beans

import com.elberex.core.data.api.Image
import com.elberex.core.services.favorites.database.VideoQualityBean
import com.elberex.core.toBoolean
import com.elberex.discover.data.dto.get.DiscoverDTO
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A video as stored on the device. viewWasSent: the server already counted the user's view;
 * changed: its "new" mark was cleared here and is still to be sent.
 */
@DatabaseTable
class DiscoverBean() {

    /**
     * id = true makes the server's id the primary key, so two beans with one id share a single
     * row.
     */
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField(canBeNull = false)
    var name: String? = null

    /**
     * SERIALIZABLE stores the object as a Java-serialized blob, so Image must stay Serializable
     * for rows to be written and read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: Image? = null

    @DatabaseField
    var categoryId: Int = 0

    @DatabaseField
    var duration: Int? = null

    @DatabaseField
    var views: Int = 0

    @DatabaseField
    var likes: Int = 0

    @DatabaseField
    var isLiked: Boolean = false

    @DatabaseField
    var isNew: Boolean = false

    @DatabaseField
    var isViewed: Boolean = false

    @DatabaseField
    var viewWasSent: Boolean = false

    @DatabaseField
    var isFavorite: Boolean = false

    @DatabaseField
    var changed: Boolean = false

    @DatabaseField
    var order: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var tags: ArrayList<String>? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var video: VideoQualityBean? = null

    /**
     * The DTO carries no category id, so categoryId stays 0 here unless it is set afterwards. The
     * changed flag also starts false.
     */
    constructor(dto: DiscoverDTO) : this() {
        id = dto.id
        name = dto.name
        image = dto.image
        duration = dto.duration
        views = dto.views
        likes = dto.likes
        isLiked = dto.isLiked.toBoolean()
        isNew = dto.isNew.toBoolean()
        isViewed = dto.isViewed.toBoolean()
        // A video the server already reports as viewed counts as a view the server has counted,
        // which is what viewWasSent means.
        viewWasSent = isViewed
        isFavorite = dto.isFavorite.toBoolean()
        order = dto.order
        tags = dto.tags?.let { ArrayList(it) }
        video = dto.video?.let { VideoQualityBean(it.hd, it.sd) }
    }

    val title: String? get() = name
    val content: String? get() = video?.sd?.url
    /**
     * -1 stands for an unknown size when there is no SD file. This matches DownloadItem's
     * convention. sizeHd does the same for the HD file.
     */
    val size: Long get() = video?.sd?.size ?: -1
    val contentHd: String? get() = video?.hd?.url
    val sizeHd: Long get() = video?.hd?.size ?: -1
}
