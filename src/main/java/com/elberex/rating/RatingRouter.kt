/*
 * Routes inside the rating module. start buffers the root screen, which is the two-pane screen on
 * tablets and the plain list otherwise. When the deeplink reads "users/{id}", start then buffers a
 * user's screen on top. startConditionsScreen moves forward to the conditions text.
 */
package com.elberex.rating

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.rating.screens.RatingConditionsArguments
import com.elberex.rating.screens.RatingConditionsScreen
import com.elberex.rating.screens.RatingListScreen
import com.elberex.rating.screens.RatingUserArguments
import com.elberex.rating.screens.RatingUserScreen
import com.elberex.rating.screens.main.tablet.RatingMainTabletScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

/** The rating: its main screen (two panes on a tablet), "users/{id}" a user's place over it. */
class RatingRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {

    /**
     * Read lazily, the first time start runs.
     */
    private val isTablet: Boolean by lazyInject(IsTablet::class)

    override fun start(deeplink: Deeplink?) {
        addScreenToBuffer { setRoot(if (isTablet) RatingMainTabletScreen::class.java else RatingListScreen::class.java) }
        // The segments are read in order: for "users/42" the first call returns "users" and the
        // second "42". That gives a RatingUserScreen with userId 42 and no title, place or points.
        // With "users/abc" the id does not parse, and only the root is added.
        if (deeplink?.getNextSegmentOrNull() == USERS) {
            deeplink.getNextSegmentOrNull()?.toIntOrNull()?.let { id ->
                addScreenToBuffer { forward(RatingUserScreen::class.java, RatingUserArguments(null, id, null, null)) }
            }
        }
    }

    fun startConditionsScreen(conditions: String?) = forward(RatingConditionsScreen::class.java, RatingConditionsArguments(conditions))

    companion object {
        private const val USERS = "users"
    }
}
