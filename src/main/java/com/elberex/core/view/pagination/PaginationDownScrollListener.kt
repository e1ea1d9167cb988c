package com.elberex.core.view.pagination

import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the user scrolls down to the end of the list, unless a page is
 * loading or the last one is shown.
 */
class PaginationDownScrollListener(private val listener: PaginationListener) : RecyclerView.OnScrollListener() {

    var paginationMeta: PaginationMetaInfo? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val meta = paginationMeta ?: return
        if (dy <= 0 || listener.isLoading || !meta.hasNextPage() || recyclerView.canScrollVertically(1)) return
        meta.page = meta.page + 1
        listener.onRequestItem(recyclerView.adapter?.itemCount ?: 0, meta.page)
    }
}
