/*
 * Builds the application's dependency container. get() returns an anonymous DependencyContainer
 * whose @Provides methods bind interfaces to concrete implementations and derive configuration
 * values from Android string and boolean resources, such as the API base URL, the web link
 * pattern, the company id and several flags. Methods marked @Singleton carry the javax.inject
 * scope for one shared instance, while unmarked ones, such as provideRouter, run on each request.
 * Several values are bound twice under the same qualifier, once with a non-null and once with a
 * nullable Kotlin return type, which on the JVM become a primitive and a boxed return type.
 * Providers that take parameters receive them from the container's other bindings.
 */
package com.elberex.providers

import android.content.Context

import com.elberex.ElberexModuleNavigation
import com.elberex.R
import com.elberex.analytics.AnalyticsTrackers
import com.elberex.analytics.AndroidAnalyticTracker
import com.elberex.authorization.services.UpdateRuleProvider
import com.elberex.conference.VideoConferenceImplementationProvider
import com.elberex.conference_api.VideoConferenceProvider
import com.elberex.core.annotations.SingleModuleContainer
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.InterceptorProvider
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.di.annotations.IsAppFromMarket
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.NetworkProviders
import com.elberex.core.di.annotations.TestStrictMode
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.di.annotations.WebUrlRegExp
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ModuleNavigation
import com.elberex.core.module.RouterFactory
import com.elberex.core.module.SupportModuleFactory
import com.elberex.core.screens.profile.ProfileModuleLauncher
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.NetworkStateManager
import com.elberex.core.services.account_manager.AndroidElberexAccountManager
import com.elberex.core.services.account_manager.ElberexAccountManager
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.auth.AuthInteractor
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.ElberexAuthenticator
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.links.AndroidUrlHandler
import com.elberex.core.services.links.LinkHandler
import com.elberex.core.services.links.UrlHandler
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.feather.Provides
import com.elberex.modules.ElberexLegacyModuleFactory
import com.elberex.modules.ElberexRouterFactory
import com.elberex.modules.ModuleManager
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.assembly.DependencyContainer
import com.elberex.services.DownloadServiceProvider
import com.elberex.services.ElberexDeeplinkHandler
import com.elberex.services.ElberexService
import com.elberex.services.FullSynchronizationService
import com.elberex.services.ModuleAvailabilityProviderImpl
import com.elberex.services.ModuleDescriptionProviderImpl
import com.elberex.view.SingleModuleActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import javax.inject.Singleton

import okhttp3.Authenticator
import okhttp3.OkHttpClient

/**
 * Holds the Context that the providers below read resources from and hand out as the unqualified
 * Context binding.
 */
class ApplicationDependenciesProvider(val context: Context) {

    /**
     * Each call builds a new container object. Its provider methods use the context of the
     * enclosing instance.
     */
    fun get(): DependencyContainer =
        object : DependencyContainer() {
            @Provides
            @Singleton
            @WebUrlDeeplink
            fun provideWebUrlDeeplink(): String {

                return String.format(
                    "%s://%s%s/",
                    context.getString(R.string.config_web_scheme),
                    context.getString(R.string.config_web_host).replace("*", ""),
                    context.getString(R.string.config_web_path)
                )
            }

            @Provides
            @Singleton
            @WebUrlRegExp
            fun provideWebLinkRegexp(): Regex {

                return Regex(String.format(
                    "^%s://.*%s%s/.*",
                    context.getString(R.string.config_web_scheme),
                    context.getString(R.string.config_web_host).replace("*", ""),
                    context.getString(R.string.config_web_path)
                ))
            }

            @Provides
            @Singleton
            fun provideModuleIdConverter(): SupportModuleFactory = ElberexLegacyModuleFactory()

            @Provides
            @Singleton
            fun factory(): RouterFactory {
                return ElberexRouterFactory()
            }

            @Provides
            fun provideRouter(): Router<Screen<*, *, *, *, *>> {
                return Router()
            }

            @Provides
            @Singleton
            fun provideContext(): Context {
                return context
            }

            @Provides
            @Singleton
            fun provideAppIconBadgeManager(): AppIconBadgeManager {
                return AppIconBadgeManagerImpl()
            }

            @Provides
            @Singleton
            fun fullSyncService(impl: FullSynchronizationService): FullSyncService {
                return impl
            }

            @Provides
            @Singleton
            fun provideReceiver(): NetworkStateProvider = NetworkStateManager(context)

            @Provides
            @Singleton
            fun provideIsNewService(
                @BaseUrl baseUrl: String,
                okClient: OkHttpClient,
                eventBus: AppEventBus
            ): IsNewService = IsNewService(baseUrl, okClient, eventBus)

            // InterceptorProviderImpl is used without a constructor call, so it is a Kotlin
            // object, and every request receives that same object.
            @Provides
            @NetworkProviders
            fun providesInterceptors(): InterceptorProvider = InterceptorProviderImpl

            @Provides
            @Singleton
            @BaseUrl
            fun provideBaseUrl() = context.getString(R.string.config_api_url) + "/v" + context.getString(
                R.string.config_api_version
            ) + "/"

            @Provides
            @Singleton
            fun provideAuthenticator(
                authInteractor: AuthInteractor,
                storage: AuthStorage
            ): Authenticator {
                return ElberexAuthenticator(authInteractor, storage)
            }

            @Provides
            @Singleton
            @CompanyId
            fun provideCompanyId(): Int {
                // toInt throws NumberFormatException if the resource is not a plain integer.
                return context.getString(R.string.config_company_id).toInt()
            }

            @Provides
            @Singleton
            @CompanyId
            fun provideCompanyIdKt(): Int? {
                // This is the same value as provideCompanyId, bound again with a nullable Int
                // type.
                return context.getString(R.string.config_company_id).toInt()
            }

            @Provides
            @Singleton
            @IsTablet
            fun provideIsTablet(): Boolean {
                return context.resources.getBoolean(R.bool.is_tablet)
            }

            @Provides
            @Singleton
            @IsTablet
            fun provideIsTabletKt(): Boolean? {
                // This is the same resource as provideIsTablet, bound with a nullable Boolean
                // type.
                return context.resources.getBoolean(R.bool.is_tablet)
            }

            @Provides
            @IsAppFromMarket
            fun provideIsAppFromMarket(): Boolean {
                // toBoolean returns true only for "true", ignoring case. Any other text gives
                // false. Without @Singleton, the resource is read again on each request.
                return context.getString(R.string.config_is_market).toBoolean()
            }

            @Provides
            @IsAppFromMarket
            fun provideIsAppFromMarketKt(): Boolean? {
                return context.getString(R.string.config_is_market).toBoolean()
            }

            @Provides
            fun provideDownloadServiceProvider(): DownloadServiceProvider = DownloadServiceProvider(context)

            @Provides
            fun provideDownloadBinder(): DownloadServiceBinder {
                // DownloadServiceProvider is fetched from the application's assembly at call time
                // rather than injected. The !! throws NullPointerException whenever its service is
                // null at that moment.
                return BaseApp.getApplication().assembly.getInstance(DownloadServiceProvider::class.java).service!!
            }

            @Provides
            @Singleton
            fun provideAnalytics(
                @AppContext context: Context,
                storage: UserStorage,
                @CompanyId companyId: Int,
                manager: ConfigurationManager
            ): AnalyticTracker {

                // The @AppContext context parameter shadows the class's context, so Firebase gets
                // the injected application context.
                val analytic = AndroidAnalyticTracker(
                        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP),
                        FirebaseAnalytics.getInstance(context),
                        storage,
                        companyId,
                        manager)

                // The tracker is registered with the configuration manager before it is returned,
                // so it is notified of later configuration changes.
                manager.addOnConfigurationChangeListener(analytic)

                return analytic
            }

            @Provides
            @Singleton
            fun provideAccountManager(): ElberexAccountManager {
                // The account storage name comes from a string resource.
                return AndroidElberexAccountManager(context.getString(R.string.elberex_account_storage))
            }

            @Provides
            @Singleton
            fun providesUrlHandler(): UrlHandler {
                return AndroidUrlHandler()
            }

            @Provides
            fun providesUpdateRule(): UpdateRuleProvider {
                // UpdateRuleProviderImpl is an object, so every request returns the same instance.
                return UpdateRuleProviderImpl
            }

            @Provides
            @TestStrictMode
            fun providesTestStrictMode(configurationManager: ConfigurationManager): Boolean {
                // Without @Singleton, the value is read from the current configuration on each
                // injection.
                return configurationManager.configuration.canInterruptTest()
            }

            @Provides
            @TestStrictMode
            fun providesTestStrictModeKt(configurationManager: ConfigurationManager): Boolean? {
                // This is the nullable twin of providesTestStrictMode under the same qualifier.
                return configurationManager.configuration.canInterruptTest()
            }

            @Provides
            fun moduleAvailableManager(impl: ModuleAvailabilityProviderImpl): ModuleAvailabilityProvider {
                // The container builds the implementation and this method only narrows it to the
                // interface. Without @Singleton, each request may get a new one.
                return impl
            }

            @Provides
            fun moduleDescriptionProvider(impl: ModuleDescriptionProviderImpl): ModuleDescriptionProvider {
                return impl
            }

            @Provides
            fun providesModuleNavigation(moduleManager: ModuleManager): ModuleNavigation {
                // Each request wraps the injected ModuleManager in a new ElberexModuleNavigation.
                return ElberexModuleNavigation(moduleManager)
            }

            @Provides
            @Singleton
            fun provideLinkHandler(@AppContext context: Context): LinkHandler {
                // This uses the @AppContext context passed in as a parameter, not the class's own
                // context.
                return LinkHandlerImpl(context)
            }

            @Provides
            @Singleton
            fun provideLink(): DeepLinkHandler {
                return ElberexDeeplinkHandler()
            }

            @Provides
            @Singleton
            fun elberexApiService(impl: ElberexService): ElberexApiService {
                // ElberexService is exposed as ElberexApiService, with one shared instance.
                return impl
            }

            @Provides
            @Singleton
            fun provideMessagesModuleLauncher(): MessagesModuleLauncher {
                // MessagesModuleLauncherImpl is an object, unlike ProfileModuleLauncherImpl below,
                // which is constructed once under @Singleton.
                return MessagesModuleLauncherImpl
            }

            @Provides
            @Singleton
            fun profileModuleLauncher(): ProfileModuleLauncher {
                return ProfileModuleLauncherImpl()
            }

            @Provides
            @Singleton
            fun provideVideoConference(): VideoConferenceProvider {
                return VideoConferenceImplementationProvider()
            }

            @Provides
            @Singleton
            fun provideGson(): Gson {
                // Gson maps field names to lower-case underscore keys, so a field named userName
                // is read and written as user_name.
                return GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            }

            @Provides
            @Singleton
            @SingleModuleContainer
            fun provideSingleModuleActivity(): Class<out BaseModuleActivity> = SingleModuleActivity::class.java

            @AppVersion
            @Provides
            @Singleton
            fun provideVersionName(): String = "8.9.1"
        }
}
