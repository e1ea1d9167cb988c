package com.elberex.core.di

import com.elberex.core.app.BaseApp
import kotlin.reflect.KClass

/**
 * A property delegate that takes its value from the app's assembly on first use. Numbers and
 * booleans are looked up by their boxed type (the bindings of Int? and Boolean?).
 */
inline fun <reified T : Any> lazyInject(): Lazy<T> = lazy {
    BaseApp.getApplication().assembly.getInstance(T::class.javaObjectType)
}

/**
 * As lazyInject(), for the binding with the given qualifier annotation.
 */
inline fun <reified T : Any> lazyInject(qualifier: Class<out Annotation>): Lazy<T> = lazy {
    BaseApp.getApplication().assembly.getNamedInstance(T::class.javaObjectType, qualifier)
}

inline fun <reified T : Any> lazyInject(qualifier: KClass<out Annotation>): Lazy<T> =
    lazyInject(qualifier.java)
