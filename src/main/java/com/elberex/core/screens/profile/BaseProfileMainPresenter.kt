/*
 * Base of the profile presenters. It registers with the app event bus and calls refresh when the
 * view is created, and unregisters on destroy, so the listener is held only while the view lives.
 * Subclasses supply refresh, getWidgets and the click routing. The helpers here load widgets
 * through the interactor, build an offline fallback, open a material link and toggle a favorite.
 */
package com.elberex.core.screens.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.providers.AdaptationLinkProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.profile.progress.favorites.FavoriteClickArguments
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusItemHolder
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The presenter of a profile screen (the user's own, or an employee's): loads the widgets, hears
 * the app's events while its view lives, and handles what is common to the widget clicks.
 */
abstract class BaseProfileMainPresenter<R : RouterWrapper, I : BaseProfileMainInteractor, A : ProfileMainArguments, P : BaseProfileMainPresenter<R, I, A, P, V>, V : AndroidView<*>>(
    protected val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    protected val moduleDescriptionProvider: ModuleDescriptionProvider,
    protected val tracker: AnalyticTracker,
    protected val userStorage: UserStorage,
    protected val appEventBus: AppEventBus,
    protected val phoneCallAppLauncher: PhoneCallAppLauncher,
    protected val emailAppLauncher: EmailAppLauncher
) : Presenter<R, V, I, A>(), AppEventListener {

    override fun viewCreated() {
        super.viewCreated()
        appEventBus.addListener(this)
        refresh()
    }

    override fun destroy() {
        // Removed before super.destroy so the bus keeps no reference to a destroyed presenter.
        appEventBus.removeListener(this)
        super.destroy()
    }

    /**
     * Does nothing by default; subclasses override it to react to app events.
     */
    override fun onEvent(event: AppEvent) {}

    abstract fun refresh()

    abstract fun getWidgets(id: Int, managerId: Int)

    abstract fun isCurrentUser(): Boolean

    abstract fun onWidgetClick(type: String, id: Int?, arg: Any?, callback: ((Any?) -> Unit)? = null)

    suspend fun getWidgetsData(id: Int, managerId: Int): TabsWidgets = interactor.getWidgets(id, managerId)

    /**
     * The widgets kept on the device, when the server's can't be had: the interactor's local set
     * (its getLocalWidgets, reason 2) where it has one, else the favorites with the offline mark.
     */
    suspend fun getWidgetsFallback(id: Int, managerId: Int): TabsWidgets {
        // Looked up by reflection because the base interactor does not declare it. A Kotlin
        // suspend fun seen through Java reflection takes a Continuation as its last parameter,
        // hence the two parameters.
        val local = interactor.javaClass.methods.firstOrNull { it.name == "getLocalWidgets" && it.parameterTypes.size == 2 }
        if (local != null) {
            // Invoked as a suspend call: either the result comes back at once, or the callee
            // returns the suspended marker and resumes cont later.
            return suspendCoroutineUninterceptedOrReturn { cont: Continuation<TabsWidgets> -> local.invoke(interactor, 2, cont) }
        }
        // Otherwise builds an offline set: an OfflineWidget(2) for progress, and a favorites
        // Widget with the stored count and whether that screen was opened. The header comes from
        // the stored user, with zero and nulls for the rest.
        val favorites = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
        val user = userStorage.user
        return TabsWidgets(
            listOf(OfflineWidget(2)),
            listOf(Widget(favorites.getFavorites().size, favorites.wasOpenedFavoritesScreen())),
            ProfileWidgetData(user.id, user.firstName, user.lastName, user.avatar, 0L, null, null)
        )
    }

    /** Opens an info material's link (with the user's token) in the browser. */
    suspend fun openInfoLink(url: String, id: Int?, arg: MonthFocusItemHolder.InfoPair) {
        val link = withContext(Dispatchers.IO) {
            BaseApp.getApplication().assembly.getInstance(AdaptationLinkProvider::class.java).get(url, true)
        }
        // Marks viewed the same MonthFocus object that the tapped row holds. The link opens only
        // when router is a BaseRouter; otherwise nothing opens.
        arg.actualData.viewed = 1
        (router as? BaseRouter)?.openLink(link)
    }

    /** The star of a favorites card: the material is unmarked (or marked again), stored and sent. */
    suspend fun clickOnFavoriteDetails(args: FavoriteClickArguments, type: String, callback: ((Any?) -> Unit)?) {
        val data: ComponentData = args.actualData
        // A card without an IdComponent is ignored.
        val id = data[IdComponent::class.java]?.id ?: return
        // Toggles the card: an unmarked card becomes a favorite, and a marked one yields false and
        // loses the mark.
        val favorite = !data.contains(IsFavoriteComponent)
        if (favorite) data += IsFavoriteComponent else data -= IsFavoriteComponent
        // The callback gets the new state before the store write, so the caller's redraw does not
        // wait for IO.
        callback?.invoke(favorite)
        withContext(Dispatchers.IO) {
            // Stores the change under the key (type, id) on the IO dispatcher.
            BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java).updateFavorite(
                FavoriteOfflineBean().apply {
                    this.id = FavoriteKey(type, id)
                    isFavorite = favorite
                }
            )
        }
    }
}
