package com.elberex.core.screens

/**
 * Receives the result a screen produces for the screen that opened it.
 */
interface ResultListener<T> {
    fun onResult(result: T)
}
