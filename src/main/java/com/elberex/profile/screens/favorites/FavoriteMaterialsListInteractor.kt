/*
 * Builds the component tree for the favorite-materials list screen, and can clear a favorite on
 * request. getFavorites picks its source by connectivity: the local compound store when offline,
 * or the remote service when online. It merges that list with locally kept offline entries, drops
 * offline entries no longer marked favorite, sorts by order, and hands the result to convertData.
 * convertData wraps each bean in its own ComponentData with shared fields plus per-type
 * description and label components, then places them all in one ListComponent under a root. Every
 * collaborator is pulled from the application assembly while the interactor is built, so that
 * container must already be set up.
 */
package com.elberex.profile.screens.favorites

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ImageStyleComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.StringOptionComponent
import com.elberex.core.data.TimestampComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.MaterialIconProvider
import com.elberex.core.providers.StringProvider
import com.elberex.core.providers.UserIconProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteBean
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoriteMerger
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.favorites.database.FavoritesCompoundProvider
import com.elberex.core.services.favorites.database.FavoritesOfflineProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class FavoriteMaterialsListInteractor

@Inject
constructor() : Interactor() {
    // Each collaborator is looked up eagerly in a property initializer rather than passed through
    // the parameterless injected constructor, so constructing this class before the application
    // assembly can serve these types fails at construction time.
    private val favoriteService: FavoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
    private val compoundProvider: FavoritesCompoundProvider = BaseApp.getApplication().assembly.getInstance(FavoritesCompoundProvider::class.java)
    private val stringProvider: StringProvider = BaseApp.getApplication().assembly.getInstance(StringProvider::class.java)
    private val iconProvider: MaterialIconProvider = BaseApp.getApplication().assembly.getInstance(MaterialIconProvider::class.java)
    private val userIconProvider: UserIconProvider = BaseApp.getApplication().assembly.getInstance(UserIconProvider::class.java)
    private val moduleDescriptionProvider: ModuleDescriptionProvider = BaseApp.getApplication().assembly.getInstance(ModuleDescriptionProvider::class.java)
    private val favoritesOffline: FavoritesOfflineProvider = BaseApp.getApplication().assembly.getInstance(FavoritesOfflineProvider::class.java)
    private val merger: FavoriteMerger = BaseApp.getApplication().assembly.getInstance(FavoriteMerger::class.java)
    private val networkStateProvider: NetworkStateProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    // Output order matches input order, so callers must sort before calling; an empty list still
    // yields a root holding one empty ListComponent. Each bean becomes a separate ComponentData,
    // so components from one item never leak into another.
    private fun convertData(data: List<FavoriteBean>): ComponentData {
        val rootComponent = ComponentData()
        val dataList =
                data
                        .map { bean ->
                            val component = ComponentData()
                            component.apply {
                                +(TitleComponent(bean.name))

                                val image = bean.image
                                // Without a usable image no ImageComponent is added, and the item
                                // carries only the ImageErrorComponent icon added below.
                                if (image != null && image.hasAnySize()) {
                                    +(ImageComponent(image))
                                }
                                +(IdComponent(bean.entityId))
                                +(TypeStringComponent(bean.entityType))
                                +(ParentIdComponent(bean.categoryId))
                                +(ImageErrorComponent(getIcon(bean.entityType)))
                                // Entity types not matched here get only the common components
                                // above, with no description or option label. Most branches look
                                // up a module description by a plural module key and use its title
                                // as the option label.
                                when (bean.entityType) {
                                    "learning_program" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "learning_programs"
                                                )
                                        // A missing module description gives an empty title, so
                                        // the option label is an empty string rather than absent;
                                        // the same fallback applies in the branches below.
                                        val title = description?.title ?: ""
                                        +(DescriptionComponent(bean.categoryName))
                                        +(InfoComponent(bean.categoryName))
                                        +(StringOptionComponent(title))
                                    }
                                    "discover" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "discovers"
                                                )
                                        val title = description?.title ?: ""
                                        +(DescriptionComponent(title))
                                        +(StringOptionComponent(title))
                                    }
                                    "info" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "infos"
                                                )
                                        val title = description?.title ?: ""
                                        +(DescriptionComponent(title))
                                        +(StringOptionComponent(title))
                                        +(InfoComponent(bean.categoryName))
                                    }
                                    "info_category" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "infos"
                                                )
                                        val title = description?.title ?: ""
                                        // The category name wins when present; for example, an
                                        // empty categoryName with a module title of "Infos" makes
                                        // both the description and the info text "Infos".
                                        val sub =
                                                if (bean.categoryName.isEmpty()) {
                                                    title
                                                } else {
                                                    bean.categoryName
                                                }
                                        +(DescriptionComponent(sub))
                                        +(StringOptionComponent(title))
                                        +(InfoComponent(sub))
                                    }
                                    "task" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "tasks"
                                                )
                                        val title = description?.title ?: ""
                                        +(DescriptionComponent(title))
                                        +(StringOptionComponent(title))
                                    }
                                    "test" -> {
                                        +(DescriptionComponent(bean.levelName))
                                        // Test and interview items take their label from
                                        // stringProvider instead of a module description, and show
                                        // the level name as their description.
                                        val title = stringProvider.getTestTitle()
                                        +(StringOptionComponent(title))
                                    }
                                    "shop_product" -> {
                                        // The price is passed through toInt before being formatted
                                        // as points text, and that text becomes the item's
                                        // description.
                                        val pricePoints =
                                                stringProvider.getPointNumberText(
                                                        bean.price.toInt()
                                                )
                                        +(DescriptionComponent(pricePoints))
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "shop"
                                                )
                                        val title = description?.title ?: ""
                                        +(StringOptionComponent(title))
                                    }
                                    "interview" -> {
                                        +(DescriptionComponent(bean.levelName))
                                        val title = stringProvider.getInterviewTitle()
                                        +(StringOptionComponent(title))
                                    }
                                    "team" -> {
                                        // 1 = circular image style
                                        +(ImageStyleComponent(1))
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "team"
                                                )
                                        val title = description?.title ?: ""
                                        +(DescriptionComponent(title))
                                        +(StringOptionComponent(title))
                                    }
                                    "event" -> {
                                        // A start date of zero or below is treated as no date, so
                                        // neither the timestamp nor any DescriptionComponent is
                                        // added and the event item ends up with no description at
                                        // all.
                                        if (bean.startDate > 0) {
                                            +(TimestampComponent(bean.startDate))
                                            +(DescriptionComponent(
                                                    stringProvider.getDateAndHourString(
                                                            bean.startDate
                                                    )
                                            ))
                                        }
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "events"
                                                )
                                        val title = description?.title ?: ""
                                        +(StringOptionComponent(title))
                                    }
                                    "competency_test" -> {
                                        val description =
                                                moduleDescriptionProvider.getModuleDescription(
                                                        "competencies"
                                                )
                                        // Unlike the other branches, a missing description falls
                                        // back to the literal module key instead of an empty
                                        // string, so both description and label read
                                        // "competencies".
                                        val title = description?.title ?: "competencies"
                                        +(DescriptionComponent(title))
                                        +(StringOptionComponent(title))
                                    }
                                }
                            }
                            component
                        }
                        .toList()

        // The root holds exactly one ListComponent whose items are the per-bean components in
        // sorted order.
        rootComponent.apply {
            +(ListComponent(dataList))
        }

        return rootComponent
    }

    // Team items use the circular user stub instead of a material icon. Every other type is mapped
    // to a light icon name, and learning_program, info, info_category, shop_product and any
    // unknown type all reach getIconLight with an empty name.
    private fun getIcon(sourceType: String): Int {
        if (sourceType == "team")
                return userIconProvider.getUserCircleStub()

        val iconName =
                when (sourceType) {
                    "event" -> "event"
                    "interview" -> "survey"
                    "discover" -> "video"
                    "test" -> "test"
                    "task" -> "task"
                    "competency_test" -> "competency"
                    else -> ""
                }
        return iconProvider.getIconLight(iconName)
    }

    // The connectivity check happens once per call, so a connection that drops between the check
    // and fetch still goes through the remote path. The merged list is filtered and then sorted
    // ascending by order before conversion, so display order comes from the order field and not
    // from either source's order.
    suspend fun getFavorites(): ComponentData {
        val favorites: List<FavoriteBean> =
                if (!networkStateProvider.isConnected()) {
                    compoundProvider.getFavorites()
                } else {
                    favoriteService.fetch()
                }
        // Offline entries are read on both paths, so local changes made while offline are overlaid
        // on whichever list was loaded.
        val offline = favoritesOffline.getList()

        // Offline entries that were unmarked as favorite are hidden
        return convertData(
                merger.mergeList(
                                favorites,
                                offline
                        )
                        .filterNot { it is FavoriteOfflineBean && !it.isFavorite }
                        .toList()
                        .sortedBy { it.order }
        )
    }

    // Read on each access, not cached, so it reflects the network state at the moment the caller
    // asks.
    val isConnected get() = networkStateProvider.isConnected()

    // Always sends an entry with isFavorite set to false, so this call only removes a favorite and
    // never adds one; the entry is keyed by the type string and id pair.
    suspend fun updateFavorite(type: String, id: Int) {
        val offline = FavoriteOfflineBean()
        offline.isFavorite = false
        offline.id = FavoriteKey(type, id)
        favoriteService.updateFavorite(offline)
    }
}
