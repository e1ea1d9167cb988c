package com.elberex.core.services.isnew

import java.util.concurrent.atomic.AtomicInteger

/**
 * The number of new materials of one module, as last counted.
 */
class NewMaterialCounterProvider {

    private val count = AtomicInteger(0)

    fun get(): Int = count.get()

    fun set(value: Int) {
        count.set(value.coerceAtLeast(0))
    }
}
