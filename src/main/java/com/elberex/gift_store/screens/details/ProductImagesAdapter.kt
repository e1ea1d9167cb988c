/*
 * Backs a list of product images. setItems copies the given images into the adapter's own list and
 * redraws everything. getItem and getItemCount read that list. Each entry is inflated from
 * item_product_image, and ImageHolder binds it.
 */
package com.elberex.gift_store.screens.details

import android.view.View
import android.view.ViewGroup
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** The product's images, one page each. */
class ProductImagesAdapter(presenter: ProductDetailsPresenter) :
    ListAdapter<ProductDetailsPresenter, Image, ProductImagesAdapter.ImageHolder>(presenter) {

    private val items = mutableListOf<Image>()

    fun setItems(images: List<Image>) {
        // Clearing first makes each call replace the earlier images instead of appending to them,
        // and an empty list leaves no entries.
        items.clear()
        items.addAll(images)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Image = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: ProductDetailsPresenter) =
        ImageHolder(inflateView(parent, R.layout.item_product_image), presenter)

    class ImageHolder(view: View, presenter: ProductDetailsPresenter) :
        ScreenViewHolder<Image, ProductDetailsPresenter>(view, presenter) {
        // The layout's root view must be an ElberexImageView, or this cast throws.
        override fun refreshState(actualData: Image) {
            (itemView as ElberexImageView).setImage(actualData)
        }
    }
}
