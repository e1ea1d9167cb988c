package com.elberex.core.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image

/* Components with values. */

data class IdComponent(val id: Int) : Component

data class ParentIdComponent(val id: Int?) : Component

data class TypeStringComponent(val type: String?) : Component

/** The kind of a list row (e.g. in the drawer: 1 header, SYNC, 3 module entry). */
data class TypeIdComponent(val typeId: Int) : Component {
    companion object {
        const val HEADER = 1
        const val SYNC = 2
        const val ITEM = 3
    }
}

data class TitleComponent(val title: String?) : Component {
    constructor(@StringRes resId: Int) : this(BaseApp.getApplication().getString(resId))
}

data class DescriptionComponent(val description: String?) : Component

data class InfoComponent(val info: String?) : Component

data class CategoryComponent(val category: String) : Component

data class ImageComponent(val image: Image?) : Component

/** The placeholder drawable shown when the image is missing or fails. */
data class ImageErrorComponent(@DrawableRes val drawableRes: Int) : Component

/** The placeholder drawable of a material without an image. */
data class ImageErrorDescComponent(@DrawableRes val drawableRes: Int) : Component

/** The wide image of a card. */
data class ImageWideErrorResourceComponent(val image: Image?) : Component

/** The colour of the placeholder of a card without an image (a colour int, or null). */
data class ImageErrorResourceComponent(val stubColorInt: Int?) : Component

data class ImageResourceComponent(@DrawableRes val drawableRes: Int) : Component

/** The look of a card's header: 1 the plain surface with a divider, others the stub colour. */
data class ImageStyleComponent(val type: Int) : Component

data class IsNewCountComponent(val count: Int) : Component

data class OrderComponent(val order: Int?) : Component

data class LinkComponent(val url: String) : Component

data class StatusComponent(val statusMaterials: List<StatusMaterial>) : Component

data class ViewsComponent(val views: Int) : Component

/** The likes of a material; liked is 1 when the user liked it. */
data class LikeComponent(val likes: Int, val liked: Int) : Component

data class TimestampComponent(val timestamp: Long?) : Component

data class StringOptionComponent(val option: String) : Component

data class TagComponent(val tagTitle: String) : Component

data class SelectedTagComponent(val title: String) : Component

data class TagListComponent(val tags: List<ComponentData>) : Component

data class ListComponent(val items: List<ComponentData>) : Component

data class MapComponent(val map: Map<Any, ComponentData>) : Component

data class ItemComponent(val item: Any?) : Component

data class PointsComponent(val points: Int) : Component

data class TitleDescriptionComponent(val title: String?, val description: String?, val color: Int) : Component

data class AdapterPositionComponent(val position: Int) : Component

/** What the user typed into a field of the item. */
class UserInputComponent(var input: String? = null) : Component

/* Marks (present or not). */

object IsSelectedComponent : Component
object HasStatisticComponent : Component
object IsCheckedComponent : Component
object ShowFavoriteComponent : Component
object IsFavoriteComponent : Component
object IsLockComponent : Component
object ClickableComponent : Component
object IsVideoInProgressComponent : Component
object HasOpenQuestionComponent : Component
object IsNewComponent : Component
object IsTitleComponent : Component
object IsErrorComponent : Component
object HasStatusChangedComponent : Component
object HasCommentComponent : Component

/* Flags of material cards. */

object IsFeminitiveComponent : ComponentMaterialDs
object IsNecessarilyComponent : ComponentMaterialDs
object InRatingComponent : ComponentMaterialDs
object IsOfflineComponent : ComponentMaterialDs
