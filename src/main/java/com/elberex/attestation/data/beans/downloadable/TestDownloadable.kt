package com.elberex.attestation.data.beans.downloadable

import com.elberex.downloadable.DownloadItem
import com.elberex.downloadable.Downloadable

/**
 * A test or an interview of the "evaluations" module with the files of its questions (images,
 * image answers), for offline use: the files of all its contents together.
 */
class TestDownloadable(
    private val id: Int,
    private val size: Long,
    val name: String?,
    private val contents: List<Downloadable>,
    val isTest: Boolean
) : Downloadable {

    override fun getId(): Int = id

    override fun getType(): String = TYPE

    override fun getSize(): Long = size

    override fun getItems(): List<DownloadItem> = contents.flatMap { it.items }

    companion object {
        const val TYPE = "evaluations"
    }
}
