package com.elberex.core.app;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.SupportModuleFactory;
import com.elberex.core.parser.Deeplink;
import com.elberex.core.parser.ModuleLinkParser;
import com.elberex.core.parser.ModuleParsedData;
import com.elberex.core.services.auth.LogoutSessionCleaner;
import com.elberex.modules.ModuleLink;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.assembly.Assembly;

import okhttp3.OkHttpClient;

/**
 * The application base of the core library: the application instance and its assembly for all
 * code, the core bindings, the HTTP client and the module registry.
 */
public abstract class BaseApp extends BaseApplication {

    private static BaseApp application;

    public static BaseApp getApplication() {
        return application;
    }

    public static <T> T inject(Class<T> type) {
        return application.getAssembly().getInstance(type);
    }

    @Override
    protected void initialize() {
        application = this;
        super.initialize();
        // A logout ends the session on the device, whichever screen fired it.
        getAppEventBus().addListener(inject(LogoutSessionCleaner.class));
    }

    @Override
    protected void addDependencies(Assembly assembly) {
        super.addDependencies(assembly);
        assembly.addDependencyContainer(new CoreDependencies(this));
    }

    /**
     * Modules are built on first request by the app's module factory; module links name the
     * module's type and id, the rest is for the module.
     */
    @Override
    protected void onModuleManagerCreated(ModuleManager moduleManager) {
        super.onModuleManagerCreated(moduleManager);
        moduleManager.addModuleFactory(id -> inject(SupportModuleFactory.class).createModule(id));
        moduleManager.setResolver(url -> {
            ModuleParsedData data = inject(ModuleLinkParser.class).parse(new Deeplink(url));
            return new ModuleLink(data.getModuleId(), data, data.isClearStack());
        });
    }

    public AppEventBus getAppEventBus() {
        return getAssembly().getInstance(AppEventBus.class);
    }

    /**
     * The builder of the app's HTTP client; subclasses may add to it.
     */
    protected OkHttpClient.Builder prepareOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }
}
