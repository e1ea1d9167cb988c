package com.elberex.gift_store.data

import com.elberex.core.data.api.ErrorBean

/** The server refused a cart or order request; carries its error. */
class ProductException(val error: ErrorBean<*>?) : Throwable(error?.message)
