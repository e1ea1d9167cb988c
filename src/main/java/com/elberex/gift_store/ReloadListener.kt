package com.elberex.gift_store

/** A screen that can load its data again (GiftStoreRouter.goBackToMain). */
interface ReloadListener {
    fun onReload()
}
