package com.elberex.providers

import com.elberex.authorization.services.UpdateRule
import com.elberex.authorization.services.UpdateRuleProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsAppFromMarket

/**
 * A build installed from a store is updated by the store; any other build asks the server for a
 * newer version at start.
 */
object UpdateRuleProviderImpl : UpdateRuleProvider {
    override fun get(): UpdateRule {
        val isAppFromMarket = BaseApp.getApplication().assembly
            .getNamedInstance(Boolean::class.javaObjectType, IsAppFromMarket::class.java)
        return if (isAppFromMarket == true) UpdateRule.SHOULD_NOT_UPDATE else UpdateRule.SHOULD_UPDATE
    }
}
