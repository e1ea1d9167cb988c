package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView
import com.elberex.core.R

/**
 * The search field of the toolbar, with the app's hint.
 */
class CustomSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchView(context, attrs) {
    init {
        queryHint = context.getString(R.string.core_search_hint)
    }
}
