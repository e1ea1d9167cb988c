/*
 * Backs the gifts list, where position 0 holds a null slot shown as the category header after
 * setData and later positions hold products. getItemViewType picks the holder by whether the item
 * is a ProductDto. As a result, the null slot becomes a CategoryHolder, and products become
 * ProductHolders that also get the time handler. setData rebuilds the list behind that slot, and
 * addData appends more products for later pages.
 */
package com.elberex.gift_store.screens.main.adapter

import android.view.ViewGroup
import com.elberex.core.services.time.TimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class GiftsAdapter constructor(
    presenter: GiftsPresenter,
    private val timeHandler: TimeHandler
) : ListAdapter<GiftsPresenter, ProductDto, ScreenViewHolder<ProductDto, GiftsPresenter>>(presenter) {
    /**
     * Nullable so the header slot can be kept as a null entry.
     */
    private val data: MutableList<ProductDto?> = ArrayList()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int, presenter: GiftsPresenter): ScreenViewHolder<ProductDto, GiftsPresenter> {
        // Every type other than typeItem gets a category holder.
        return if (type != typeItem) {
            CategoryHolder(
                inflateView(viewGroup, R.layout.item_category_holder)!!,
                presenter
            )
        } else {
            ProductHolder(inflateView(viewGroup, R.layout.item_gift_holder)!!,
                    presenter,
                    timeHandler)
        }
    }

    override fun getItem(i: Int): ProductDto? {
        return data[i]
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ProductDto -> typeItem
            else -> typeHeader
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * For example, 3 products give 4 items: the null header, then the products.
     */
    fun setData(list: List<ProductDto>) {
        data.clear()
        //header for category filter
        data.add(0, null)
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<ProductDto>) {
        val length = data.size
        //header for category filter
        data.addAll(length.coerceAtLeast(1), list)
        notifyDataSetChanged()
    }

    companion object {
        const val typeHeader = 1
        const val typeItem = 2
    }

}
