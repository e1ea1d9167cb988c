package com.elberex.core.view.pagination

/** A list that loads its items page by page. */
interface PaginationListener {
    /** True while a page is being loaded. */
    val isLoading: Boolean

    /** Load the page; index is the number of items the list holds. */
    fun onRequestItem(index: Int, page: Int)
}
