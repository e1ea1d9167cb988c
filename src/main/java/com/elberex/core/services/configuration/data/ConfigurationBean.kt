package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.Image
import com.elberex.core.services.configuration.ConfigurationModule
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The configuration of the company the app runs for, as stored on the device (one row), with
 * the modules of the app attached. An empty configuration has no modules, no settings and every
 * feature switched off.
 */
@DatabaseTable(tableName = "configuration")
class ConfigurationBean() {

    @DatabaseField(id = true, columnName = "id")
    @JvmField
    var id: Int = SINGLE_ID

    @DatabaseField(columnName = "company", dataType = DataType.SERIALIZABLE)
    @JvmField
    var company: CompanyDto? = CompanyDto()

    @DatabaseField(columnName = "logo", dataType = DataType.SERIALIZABLE)
    @JvmField
    var logo: Image? = null

    @DatabaseField(columnName = "branding", dataType = DataType.SERIALIZABLE)
    @JvmField
    var branding: BrandingDto? = null

    @DatabaseField(columnName = "support", dataType = DataType.SERIALIZABLE)
    @JvmField
    var support: SupportDto? = null

    @DatabaseField(columnName = "settings", dataType = DataType.SERIALIZABLE)
    @JvmField
    var settings: HashMap<String, String> = HashMap()

    @DatabaseField(columnName = "auth_types", dataType = DataType.SERIALIZABLE)
    @JvmField
    var authTypes: ArrayList<AuthTypeDto> = ArrayList()

    @DatabaseField(columnName = "registration_enabled")
    @JvmField
    var registrationEnabled: Boolean = false

    @DatabaseField(columnName = "news_feed_enabled")
    @JvmField
    var newsFeedEnabled: Boolean = false

    @DatabaseField(columnName = "can_interrupt_test")
    @JvmField
    var interruptTestAllowed: Boolean = false

    /**
     * The modules of the app, ordered by sort; kept in their own table.
     */
    @JvmField
    var modules: List<ConfigurationModule> = emptyList()

    constructor(dto: ConfigurationDto) : this() {
        company = dto.company
        logo = dto.logo
        branding = dto.branding
        support = dto.support
        dto.settings?.forEach { (key, value) -> if (value != null) settings[key] = value }
        dto.authTypes?.let { authTypes.addAll(it) }
        registrationEnabled = dto.registrationEnabled ?: false
        newsFeedEnabled = dto.newsFeedEnabled ?: false
        interruptTestAllowed = dto.canInterruptTest ?: false
    }

    fun isRegistrationEnabled(): Boolean = registrationEnabled

    fun isNewsFeedEnabled(): Boolean = newsFeedEnabled

    /**
     * Whether a test may be left before it is finished.
     */
    fun canInterruptTest(): Boolean = interruptTestAllowed

    /** Whether documents may be shared from the app (setting "allow_pdf_share"). */
    val isAllowPdfShare: Boolean
        get() = settings["allow_pdf_share"] == "true"

    override fun toString(): String =
        "ConfigurationBean(company=$company, modules=${modules.map { it.type }}, settings=$settings)"

    companion object {
        /** The configuration is stored as a single row with this id. */
        const val SINGLE_ID = 1
    }
}
