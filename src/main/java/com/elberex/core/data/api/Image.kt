package com.elberex.core.data.api

import com.elberex.downloadable.DownloadItem
import com.elberex.downloadable.Downloadable
import java.io.Serializable

/**
 * An image of the server in its sizes. An image made from one file has it as its origin. It can
 * be downloaded ahead (its largest size) for offline use.
 */
class Image(
    var origin: ApiFile? = null,
    var small: ApiFile? = null,
    var medium: ApiFile? = null,
    var large: ApiFile? = null
) : Serializable, Downloadable {

    /** An image of one file, by its address. */
    constructor(url: String) : this(ApiFile(url, -1))

    private val best: ApiFile?
        get() = listOf(origin, large, medium, small).firstOrNull { !it?.url.isNullOrEmpty() }

    /**
     * The address of the largest size present, or null.
     */
    val bestUrl: String?
        get() = best?.url

    /**
     * The address of the smallest size present, or null.
     */
    val smallestUrl: String?
        get() = listOf(small, medium, large, origin).firstOrNull { !it?.url.isNullOrEmpty() }?.url

    /**
     * True when at least one size has an address.
     */
    fun hasAnySize(): Boolean = bestUrl != null

    override fun getId(): Int = bestUrl?.hashCode() ?: 0

    override fun getType(): String = TYPE

    override fun getSize(): Long = best?.size?.coerceAtLeast(0) ?: 0

    override fun getItems(): List<DownloadItem> {
        val file = best ?: return emptyList()
        val url = file.url ?: return emptyList()
        val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "image" }
        return listOf(DownloadItem(url, name, file.size))
    }

    override fun equals(other: Any?): Boolean =
        other is Image && origin == other.origin && small == other.small && medium == other.medium && large == other.large

    override fun hashCode(): Int = listOf(origin, small, medium, large).hashCode()

    override fun toString(): String = "Image(${bestUrl})"

    companion object {
        const val TYPE = "images"
    }
}
