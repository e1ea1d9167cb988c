/*
 * Row tap callbacks, each receiving the tapped bean and its adapter position.
 */
package com.elberex.discover.screens.main.adapter

import com.elberex.discover.data.beans.DiscoverBean

interface DiscoverClickListener {
    fun showVideoWithDialog(bean: DiscoverBean, position: Int)
    fun onFavoriteClick(bean: DiscoverBean, position: Int)
    fun onLikeClick(bean: DiscoverBean, position: Int)
}
