/*
 * Opens the version 1 database named favorites through AndroidDaoProvider, registering tables for
 * FavoriteBean and FavoriteOfflineBean, with one instance built from the app context.
 */
package com.elberex.core.services.favorites.database

import android.content.Context

import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FavoritesDaoProvider @Inject constructor(
  @AppContext
  context: Context
) : AndroidDaoProvider(context, "favorites", null, 1) {
  protected override val tables=  arrayOf<Class<out Any?>>(
    FavoriteBean::class.java,
    FavoriteOfflineBean::class.java
  )
}
