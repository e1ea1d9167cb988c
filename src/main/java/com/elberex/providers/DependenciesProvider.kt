/*
 * Builds an anonymous DependencyContainer whose @Provides methods bind core interfaces to this
 * app's implementations. Four of the bindings are singletons: the support services store, the list
 * of support service creators, the web URL converter and the menu item provider. The profile
 * context service is built anew for each request. The events context service is handed over from
 * an injected concrete implementation.
 */
package com.elberex.providers

import com.elberex.core.new_support_services.SupportServicesCreators
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.parser.WebUrlConverter
import com.elberex.feather.Provides
import com.elberex.events.services.EventsContextInteractorService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.support_services.EventsSupportServices
import com.elberex.modules.services.LinkSupportServices
import com.elberex.profile.support_services.ProfileSupportServices
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.profile.utils.ProfileInteractorContextService
import com.elberex.attestation.support_services.AttestationSupportServices
import com.elberex.attestation.support_services.CompetenciesSupportServices
import com.elberex.tasks.support_services.TasksSupportServices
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

    /**
     * Each call creates a new container object, so the singleton scope applies within the injector
     * that reads that container.
     */
    fun get(): DependencyContainer =
        object : DependencyContainer() {

            // One store instance is shared by everything that injects SupportServicesStore from
            // this container.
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
                    EventsSupportServices(),
                    TasksSupportServices(),
                    AttestationSupportServices(),
                    CompetenciesSupportServices(),
                    ProfileSupportServices(),
                    LinkSupportServices(),
                    com.elberex.myteam.support_services.MyTeamSupportServices(),
                    com.elberex.results.support_services.ResultSupportServices(),
                    com.elberex.results.support_services.KpiSupportServices(),
                    com.elberex.results.support_services.CertificatesSupportServices()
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

            // Not scoped, so each injection gets a new ProfileInteractorContextService. That
            // service holds no state and looks up NetworkStateProvider on every isOnline call, so
            // separate instances answer alike.
            @Provides
            fun provideProfileContextService(): IProfileInteractorContextService = ProfileInteractorContextService()

            // Binds the interface to the concrete EventsContextInteractorService. The container
            // must be able to construct that class to pass it in as the parameter.
            @Provides
            fun provideEventsContextInteractorService(impl: EventsContextInteractorService): EventsContextInteractorServiceInterface = impl
        }
}
