package com.elberex.core.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEventBus

/**
 * Turns an error answer of the server into a CodeException. (The access code request, code
 * 4009, has already been reported on the event bus by the HTTP client when the answer came.)
 */
class ErrorChecker(private val eventBus: AppEventBus) {

    /**
     * Throws a CodeException with the error's code and message when the answer is an error;
     * does nothing otherwise.
     */
    fun checkError(bean: BaseElberexBean<*, *>) {
        val error = bean.error ?: return
        throw CodeException(error.code, error.message)
    }
}
