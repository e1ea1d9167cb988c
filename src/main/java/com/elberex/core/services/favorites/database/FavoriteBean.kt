/*
 * Defines the stored shape of a favorite as an ORMLite table, keyed by a FavoriteKey that
 * FavoriteKeyPersister writes into the id column. Assigning id also copies the key's type and
 * entity id into separate columns, so those columns stay in step with the key. The second
 * constructor fills a bean from a FavoriteDto and falls back to the defaults where DTO fields are
 * null. Equality and hashing depend on the key alone.
 */
package com.elberex.core.services.favorites.database

import com.elberex.core.SystemExt
import com.elberex.core.data.api.Image
import com.elberex.core.services.favorites.network.FavoriteDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
open class FavoriteBean() {
  companion object {
    const val TYPE_LEARNING_PROGRAM = "learning_program"
    const val TYPE_INFO_MATERIAL = "info"
    const val TYPE_TASK = "task"
    const val TYPE_TEAM = "team"
    const val TYPE_TEST = "test"
    const val TYPE_EVENT = "event"
    const val TYPE_DISCOVER = "discover"
    const val TYPE_INTERVIEW = "interview"
    const val TYPE_SHOP_PRODUCT = "shop_product"
    const val TYPE_INFO_CATEGORY = "info_category"
    const val TYPE_COMPETENCY = "competency_test"

    const val COLUMN_ENTITY_ID = "entity_id"
    const val COLUMN_ENTITY_TYPE = "entity_type"
    const val COLUMN_ID = "id"
  }

  constructor(dto: FavoriteDto) : this() {
    // Recognised type strings map to the constant with the same text, and any other value becomes
    // an empty type.
    id = FavoriteKey(
      when (dto.entityType) {
        "learning_program" -> TYPE_LEARNING_PROGRAM
        "info" -> TYPE_INFO_MATERIAL
        "task" -> TYPE_TASK
        "team" -> TYPE_TEAM
        "test" -> TYPE_TEST
        "event" -> TYPE_EVENT
        "discover" -> TYPE_DISCOVER
        "interview" -> TYPE_INTERVIEW
        "shop_product" -> TYPE_SHOP_PRODUCT
        "info_category" -> TYPE_INFO_CATEGORY
        "competency_test" -> TYPE_COMPETENCY
        else -> ""
      },
      dto.entityId
    )
    // The bean was just built by this(), so each elvis fallback keeps the field default, such as
    // an empty name or a zero category id.
    name = dto.name ?: name
    order = dto.order
    image = dto.image
    categoryId = dto.categoryId ?: categoryId
    categoryName = dto.categoryName ?: categoryName
    levelId = dto.levelId ?: levelId
    levelName = dto.levelName ?: levelName
    subcategoryId = dto.subcategoryId ?: subcategoryId
    subcategoryName = dto.subcategoryName ?: subcategoryName
    startDate = dto.startDate ?: startDate
    type = dto.type ?: type
    // A new VideoQualityBean is built from the DTO's hd and sd values. With no video in the DTO,
    // the field stays null.
    video = dto.video?.let{ VideoQualityBean(it.hd, it.sd) }
    price = dto.price ?: price
    chiefEmail = dto.chiefEmail ?: chiefEmail
    chiefName = dto.chiefName ?: chiefName
    isDirectSubordinate = dto.isDirectSubordinate() ?: isDirectSubordinate
  }

  @DatabaseField(id = true, persisterClass = FavoriteKeyPersister::class, columnName = COLUMN_ID)
  var id: FavoriteKey = FavoriteKey("", 0)
    set(value) {
      field = value
      // Mirroring the key here keeps the entity_id and entity_type columns equal to its parts; the
      // initial key of empty type and 0 already matches their defaults.
      entityId = value.entityId
      entityType = value.entityType
    }

  @DatabaseField(columnName = COLUMN_ENTITY_TYPE)
  var entityType: String = ""

  @DatabaseField
  var name: String = ""

  @DatabaseField
  var order = -(SystemExt.currentTimeSeconds().toInt())

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  var image: Image? = null

  @DatabaseField
  var categoryId: Int = 0

  @DatabaseField
  var categoryName: String = ""

  @DatabaseField
  var levelId: Int = 0

  @DatabaseField
  var levelName: String = ""

  @DatabaseField
  var subcategoryId: Int = 0

  @DatabaseField
  var subcategoryName: String = ""

  @DatabaseField
  var startDate: Long = 0

  @DatabaseField
  var type: Int = 0

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  var video: VideoQualityBean? = null

  @DatabaseField
  var price: Long = 0

  @DatabaseField
  var chiefEmail: String = ""

  @DatabaseField
  var chiefName: String = ""
    set(value) {
      field = value
    }

  /**
   * Kept as an Int column and reached through the function pair below rather than a property.
   */
  @DatabaseField
  private var isDirectSubordinate: Int = 0

  fun isDirectSubordinate(): Int {
    return isDirectSubordinate
  }

  fun setDirectSubordinate(value: Int) {
    isDirectSubordinate = value
  }

  @DatabaseField(columnName = COLUMN_ENTITY_ID)
  var entityId: Int = 0

  override fun equals(other: Any?): Boolean {
    // Any FavoriteBean with an equal key counts as equal, whatever its other fields hold.
    return if (other !is FavoriteBean)
      false
    else
      other.id == this.id
  }

  // Equal beans (same id) must hash alike, so only the id is hashed.
  override fun hashCode(): Int {
    return id.hashCode()
  }


}
