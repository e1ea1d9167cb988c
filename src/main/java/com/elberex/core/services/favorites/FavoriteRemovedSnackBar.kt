package com.elberex.core.services.favorites

import android.view.View
import android.widget.Toast
import com.elberex.core.R

/**
 * Tells the user, over the view, that a material was removed from the favorites.
 */
class FavoriteRemovedSnackBar private constructor(private val view: View) {

    private var shown = false

    fun show() {
        if (!shown) {
            shown = true
            Toast.makeText(view.context, R.string.core_favorite_removed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        operator fun invoke(view: View): FavoriteRemovedSnackBar = FavoriteRemovedSnackBar(view).also { it.show() }
    }
}
