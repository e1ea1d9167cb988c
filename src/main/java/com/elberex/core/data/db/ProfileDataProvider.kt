package com.elberex.core.data.db

import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored profile data, by user id.
 */
@Singleton
class ProfileDataProvider @Inject constructor(daoProvider: ProfileDaoProvider) :
    DaoExtender<Int, ProfileDataBean>(daoProvider, ProfileDataBean::class.java)
