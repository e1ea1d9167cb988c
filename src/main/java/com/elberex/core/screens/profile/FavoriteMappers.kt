/*
 * Turns stored favorites into widget items, and widget items into card components. The bean mapper
 * copies the bean's fields into a FavoriteWidgetDto and leaves the rest null. The dto mapper
 * builds a ComponentData with the title, id, type, parent, image, fallback icon, info line, star
 * and favorite mark.
 */
package com.elberex.core.screens.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ImageStyleComponent
import com.elberex.core.data.ImageWideErrorResourceComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.ShowFavoriteComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.MaterialIconProvider
import com.elberex.core.providers.UserIconProvider
import com.elberex.core.services.favorites.database.FavoriteBean
import com.elberex.core.view.results_widget.FavoriteWidgetDto
import com.elberex.core.view.results_widget.Video

/** A stored favorite as the favorites widget's item. */
class FavoriteBeanToWidgetDtoMapper {
    /**
     * The arguments are positional, so their order must match FavoriteWidgetDto's constructor
     * whenever that constructor changes.
     */
    fun map(bean: FavoriteBean) = FavoriteWidgetDto(
        bean.categoryId, bean.chiefEmail, bean.chiefName, null, bean.entityId, bean.entityType, bean.image, null,
        null, null, bean.isDirectSubordinate(), null, null, null, null, null, bean.name, bean.order, bean.price,
        null, bean.startDate, bean.subcategoryId, bean.type, null, null, null, bean.video?.let { Video(it.hd, it.sd) },
        null, null, null
    )
}

/** A favorites widget's item as the components of its card (marked favorite, with its star). */
class FavoriteWidgetDtoToComponentDataMapper {
    /**
     * Fetched from the app assembly on the first non-team card, then reused.
     */
    private val icons: MaterialIconProvider by lazy { BaseApp.getApplication().assembly.getInstance(MaterialIconProvider::class.java) }

    fun map(dto: FavoriteWidgetDto) = ComponentData().apply {
        +TitleComponent(dto.name ?: "")
        +IdComponent(dto.entityId)
        +TypeStringComponent(dto.entityType)
        +ParentIdComponent(dto.categoryId ?: 0)
        // An image with no size is left out, and the card falls back to its error icon.
        dto.image?.takeIf { it.hasAnySize() }?.let { +ImageComponent(it) }
        // Team cards get a round style, a user stub as the error image and the dto image as a wide
        // error resource; other cards get the light icon for their type.
        if (dto.entityType == FavoriteWidgetDto.TYPE_TEAM) {
            +ImageStyleComponent(1)
            +ImageErrorComponent(UserIconProvider().getUserCircleStub())
            +ImageWideErrorResourceComponent(dto.image)
        } else {
            +ImageErrorComponent(icons.getIconLight(dto.entityType))
        }
        dto.chiefName?.let { +InfoComponent(it) }
        +ShowFavoriteComponent
        +IsFavoriteComponent
    }
}
