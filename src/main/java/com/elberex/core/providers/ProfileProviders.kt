package com.elberex.core.providers

import android.content.Context
import android.net.Uri
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.auth.AuthStorage
import com.elberex.keyvaluestore.KeyValueStore

/** A material's external link, with the user's access token added when the link wants it. */
class AdaptationLinkProvider {
    suspend fun get(url: String, withToken: Boolean): String {
        if (!withToken) return url
        val token = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java).accessToken ?: return url
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString()
    }
}

/** Colours of texts by emphasis. */
class ColorProvider {
    private val context: Context get() = BaseApp.getApplication()
    val disabledColor: Int get() = context.getColor(R.color.profile_disabled_text)
    val highEmphasisColor: Int get() = context.getColor(R.color.profile_high_emphasis_text)
}

/** Placeholders of materials whose image failed. */
class ErrorDescProvider {
    val materialStub: Int get() = R.drawable.ic_material_stub_light
}

/** The user's placeholder picture. */
class UserIconProvider {
    fun getUserCircleStub(): Int = R.drawable.ic_avatar_placeholder
}

/** The rewards the user has seen and the server has not yet been told of. */
class RewardsIsNewProvider {
    private val store: KeyValueStore get() = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)

    @Synchronized
    fun addId(id: Int) = save(getIds() + id)

    @Synchronized
    fun getIds(): List<Int> = store.getString(KEY)?.split(',')?.mapNotNull { it.toIntOrNull() }.orEmpty()

    @Synchronized
    fun remove(ids: List<Int>) = save(getIds() - ids.toSet())

    private fun save(ids: List<Int>) = store.setString(KEY, ids.distinct().joinToString(","))

    companion object {
        private const val KEY = "rewards_is_new"
    }
}
