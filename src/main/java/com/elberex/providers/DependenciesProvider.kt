package com.elberex.providers

import com.elberex.core.new_support_services.SupportServicesCreators
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.parser.WebUrlConverter
import com.elberex.feather.Provides
import com.elberex.modules.services.LinkSupportServices
import com.elberex.parser.WebUrlConverterImpl
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.support_services.SupportServicesStoreImpl
import com.elberex.view.menu.ConfigurationMenuItemProvider
import com.elberex.view.menu.MenuItemProvider

import javax.inject.Singleton

/**
 * The app's bindings of the core services whose implementations live in the app: the support
 * services of the modules and the drawer's entries.
 */
class DependenciesProvider {

    fun get(): DependencyContainer =
        object : DependencyContainer() {

            @Provides
            @Singleton
            fun provideSupportServicesStore(): SupportServicesStore = SupportServicesStoreImpl()

            /**
             * The support services of each module type the app knows; the feature modules add
             * their creators here.
             */
            @Provides
            @Singleton
            fun provideSupportServicesCreators(): SupportServicesCreators = SupportServicesCreators(
                listOf(
                    LinkSupportServices()
                )
            )

            /**
             * Turns links opened from outside (web site, pushes, text) into module links.
             */
            @Provides
            @Singleton
            fun provideWebUrlConverter(): WebUrlConverter = WebUrlConverterImpl()

            @Provides
            @Singleton
            fun provideMenuItemProvider(): MenuItemProvider = ConfigurationMenuItemProvider()
        }
}
