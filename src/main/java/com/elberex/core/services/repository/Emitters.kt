package com.elberex.core.services.repository

import android.os.Handler
import android.os.Looper

/** Where emitted data came from: the device's copy or the server. */
enum class Source { DATABASE, NETWORK }

/** Receives a repository's data, once per source, then its end. */
interface EmitListener<T> {
    fun onSuccess(source: Source, data: T)
    fun onError(e: Throwable)
    fun onCompleted()
}

/** Builds an EmitListener from lambdas, called on the repository's thread. */
class EmitBuilder<T> {
    private var success: (Source, T) -> Unit = { _, _ -> }
    private var error: (Throwable) -> Unit = {}
    private var completed: () -> Unit = {}

    fun onSuccess(block: (Source, T) -> Unit) = apply { success = block }
    fun onError(block: (Throwable) -> Unit) = apply { error = block }
    fun onCompleted(block: () -> Unit) = apply { completed = block }

    fun build(): EmitListener<T> = object : EmitListener<T> {
        override fun onSuccess(source: Source, data: T) = success(source, data)
        override fun onError(e: Throwable) = error(e)
        override fun onCompleted() = completed()
    }
}

/** Builds an EmitListener whose lambdas (data first, then its source) run on the main thread. */
class MainThreadEmitBuilder<T, S> {
    private var success: (T, S) -> Unit = { _, _ -> }
    private var error: (Throwable) -> Unit = {}
    private var completed: () -> Unit = {}

    fun onSuccess(block: (T, S) -> Unit) = apply { success = block }
    fun onError(block: (Throwable) -> Unit) = apply { error = block }
    fun onCompleted(block: () -> Unit) = apply { completed = block }

    @Suppress("UNCHECKED_CAST")
    fun build(): EmitListener<T> = object : EmitListener<T> {
        private val handler = Handler(Looper.getMainLooper())
        override fun onSuccess(source: Source, data: T) { handler.post { success(data, source as S) } }
        override fun onError(e: Throwable) { handler.post { error(e) } }
        override fun onCompleted() { handler.post { completed() } }
    }
}
