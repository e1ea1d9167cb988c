package com.elberex.core.services.repository

/**
 * Turns one model into another.
 */
interface Mapper<F, T> {
    fun map(from: F): T
}
