package com.elberex.core.data.db

import android.content.Context
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "profile" database: the profile data of the users seen on this device.
 */
@Singleton
class ProfileDaoProvider @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "profile", null, 1) {

    protected override val tables = arrayOf<Class<out Any?>>(ProfileDataBean::class.java)
}
