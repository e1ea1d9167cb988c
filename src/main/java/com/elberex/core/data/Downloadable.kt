package com.elberex.core.data

/**
 * Something that can be downloaded for offline use, named by what it holds (T); the same as the
 * app's Downloadable.
 */
@Suppress("unused")
typealias Downloadable<T> = com.elberex.downloadable.Downloadable
