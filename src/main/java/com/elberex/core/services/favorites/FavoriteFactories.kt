/*
 * Builds a FavoriteOfflineBean for each kind of entity that can be marked as a favorite, with one
 * function per kind. Each function sets the id to a FavoriteKey that pairs a FavoriteBean type
 * constant with the entity id. Through the id setter, this also fills entityType and entityId.
 * Only the fields a kind uses are set. The rest keep the bean defaults of empty strings, zeros and
 * null, and order keeps its time-based default.
 */
package com.elberex.core.services.favorites

import com.elberex.core.toBoolean
import com.elberex.core.toInt
import com.elberex.core.data.api.Image
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.favorites.database.FavoriteBean
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoriteOfflineBean

fun learningProgramFavorite(
    id: Int,
    name: String,
    image: Image?,
    categoryId: Int,
    categoryName: String,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_LEARNING_PROGRAM, id)
    this.image = image
    this.name = name
    this.categoryId = categoryId
    this.categoryName = categoryName
    // The flag is stored as passed; a false value marks an entry that FavoritesCompoundProvider
    // drops from its merged results.
    this.isFavorite = isFavorite
}

fun infoCategoryFavorite(
    id: Int,
    name: String,
    image: Image?,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    // Info categories carry no category or subcategory fields, so these stay at 0 and the empty
    // string.
    this.id = FavoriteKey(FavoriteBean.TYPE_INFO_CATEGORY, id)
    this.image = image
    this.name = name
    this.isFavorite = isFavorite
}

fun infoMaterialFavorite(
    id: Int,
    name: String,
    image: Image?,
    categoryId: Int,
    categoryName: String,
    subcategoryId: Int,
    subcategoryName: String,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    // Info material is the only kind here that fills both the category and the subcategory fields.
    this.id = FavoriteKey(FavoriteBean.TYPE_INFO_MATERIAL, id)
    this.image = image
    this.name = name
    this.categoryId = categoryId
    this.categoryName = categoryName
    this.subcategoryId = subcategoryId
    this.subcategoryName = subcategoryName
    this.isFavorite = isFavorite
}

fun attestationTestFavorite(
    id: Int,
    name: String,
    levelId: Int,
    levelName: String,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    // Tests and interviews store a level in place of a category; apart from the key type, this
    // function and the interview one set the same fields.
    this.id = FavoriteKey(FavoriteBean.TYPE_TEST, id)
    this.name = name
    this.levelId = levelId
    this.levelName = levelName
    this.isFavorite = isFavorite
}

fun attestationInterviewFavorite(
    id: Int,
    name: String,
    levelId: Int,
    levelName: String,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_INTERVIEW, id)
    this.name = name
    this.levelId = levelId
    this.levelName = levelName
    this.isFavorite = isFavorite
}

fun attestationCompetencyFavorite(
    id: Int,
    name: String,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_COMPETENCY, id)
    this.name = name
    this.isFavorite = isFavorite
}

fun discoverFavorite(
    id: Int,
    name: String,
    image: Image?,
    categoryId: Int,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_DISCOVER, id)
    this.image = image
    this.name = name
    this.categoryId = categoryId
    this.categoryName = this.categoryName
    this.isFavorite = isFavorite
}

/**
 * Unlike the others, this function reads everything from an EventDto, turning its name into text
 * with toString and its favorite flag into a Boolean with the core toBoolean extension.
 */
fun eventsFavorite(event: EventDto) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_EVENT, event.id)
    this.name = event.name.toString()
    this.isFavorite = event.isFavorite().toBoolean()
}

fun shopProductFavorite(
    id: Int,
    name: String,
    image: Image?,
    price: Long,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    // Shop products are the only kind given a price.
    this.id = FavoriteKey(FavoriteBean.TYPE_SHOP_PRODUCT, id)
    this.name = name
    this.image = image
    this.price = price
    this.isFavorite = isFavorite
}

fun taskFavorite(
    id: Int,
    name: String,
    image: Image?,
    isFavorite: Boolean
) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_TASK, id)
    this.name = name
    this.image = image
    this.isFavorite = isFavorite
}

fun myteamEmployeeFavorite(
    id: Int,
    name: String,
    image: Image?,
    chiefEmail: String,
    chiefName: String,
    isDirectSubordinate: Boolean,
    isFavorite: Boolean

) = FavoriteOfflineBean().apply {
    this.id = FavoriteKey(FavoriteBean.TYPE_TEAM, id)
    this.name = name
    this.image = image
    this.chiefEmail = chiefEmail
    this.chiefName = chiefName
    // FavoriteBean holds the subordinate flag as a private Int, so the Boolean is converted with
    // the core toInt extension and passed through the setter.
    setDirectSubordinate(isDirectSubordinate.toInt())
    this.isFavorite = isFavorite
}
