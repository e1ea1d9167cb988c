package com.elberex.gift_store.screens.main.adapter

import android.view.View
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** The list's header above the products; its text is fixed. */
class CategoryHolder(view: View, presenter: GiftsPresenter) : ScreenViewHolder<ProductDto, GiftsPresenter>(view, presenter) {
    override fun refreshState(actualData: ProductDto?) {
    }
}
