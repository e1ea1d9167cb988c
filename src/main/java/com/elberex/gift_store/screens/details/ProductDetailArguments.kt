package com.elberex.gift_store.screens.details

import com.elberex.screens.ScreenArguments

/** The product to show (title: shown until the product loads). */
class ProductDetailArguments(val title: String?, val id: Int) : ScreenArguments
