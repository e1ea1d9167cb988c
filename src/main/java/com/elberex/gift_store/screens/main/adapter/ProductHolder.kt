/*
 * Binds one product into a list cell and reports taps to the gifts presenter. Each refresh looks
 * up the views by id and fills them from the product. The cell's selected state comes from asking
 * the presenter about this product's id.
 */
package com.elberex.gift_store.screens.main.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A product's cell: image, name, price in points, the hit badge and the available-till date. */
class ProductHolder(view: View, presenter: GiftsPresenter, private val timeHandler: TimeHandler) :
    ScreenViewHolder<ProductDto, GiftsPresenter>(view, presenter) {

    init {
        // Before the first bind actualData is null, so a tap then does nothing.
        itemView.setOnClickListener { actualData?.let { presenter.onProductClick(it) } }
    }

    override fun refreshState(actualData: ProductDto) {
        itemView.findViewById<ElberexImageComponentView>(R.id.gift_image).setImage(actualData.image)
        itemView.findViewById<TextView>(R.id.gift_name).text = actualData.name
        // The price converted to an Int picks the plural form, while the price itself is formatted
        // into the text.
        itemView.findViewById<TextView>(R.id.gift_price).text = itemView.resources.getQuantityString(
            R.plurals.common_point_number_text, actualData.price.toInt(), actualData.price
        )
        itemView.findViewById<View>(R.id.gift_hit).visibility = if (actualData.isHit == 1) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.gift_till).apply {
            // A date of zero or below hides the line; the text below is still set, only unseen.
            visibility = if (actualData.availableTill > 0) View.VISIBLE else View.GONE
            text = context.getString(R.string.giftstore_available_till_text) + " " + timeHandler.getFormattedDate(actualData.availableTill)
        }
        itemView.isSelected = presenter.isProductSelected(actualData.id)
    }
}
