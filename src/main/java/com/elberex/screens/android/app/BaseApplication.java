/*
 * Abstract application base that builds the dependency Assembly and the ModuleManager at startup.
 * onCreate first lets subclasses register dependency containers, then creates a Router with an
 * activity navigation operator that opens modules either in ModuleActivity or in the current
 * container activity. It exposes the manager through the Assembly for injection.
 * startAppFromDeeplink roots the configured start module with arguments taken from a launching
 * activity's intent.
 */
package com.elberex.screens.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.router.Router;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.app.modulehandlers.ContainerActivityProvider;
import com.elberex.screens.android.app.modulehandlers.ContainerModuleHandler;
import com.elberex.screens.android.app.modulehandlers.SingleModuleHandler;
import com.elberex.screens.android.app.operators.ActivityNavigationOperator;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.Arrays;

public abstract class BaseApplication extends Application {

    protected ContainerActivityProvider containerActivityProvider;
    private ActivityNavigationOperator activityNavigationOperator;

    private ModuleManager moduleManager;
    private Assembly assembly;
    @Override
    public final void onCreate() {
        super.onCreate();
        initialize();
        createModuleManager();
    }

    protected void initialize() {
        assembly = new Assembly();
        addDependencies(assembly);
    }

    /**
     * A missing start module id fails hard, because nothing could be shown. The launching activity
     * is finished after rooting, so it does not stay in the back stack.
     */
    public void startAppFromDeeplink(Activity activity) {
        Module module = getModuleManager().getModule(getStartModuleId());
        if (module == null) {
            throw new RuntimeException("Can't find start module. Check modules and getStartModuleId function");
        }

        getModuleManager().rootModule(module, getModuleArguments(activity.getIntent()));
        activity.finish();
    }

    public abstract int getStartModuleId();


    /**
     * Two handlers are given to the operator: SingleModuleHandler opens a module in its own
     * ModuleActivity, and ContainerModuleHandler routes through the shared
     * containerActivityProvider, which container activities fill with themselves.
     */
    protected void createModuleManager() {
        containerActivityProvider = new ContainerActivityProvider();
        Router<Module> router = new Router<>();
        activityNavigationOperator = new ActivityNavigationOperator(
                Arrays.asList(
                        new ActivityNavigationOperator.ModuleHandler[]{
                                new SingleModuleHandler(ModuleActivity.class),
                                new ContainerModuleHandler(containerActivityProvider)
                        }
                )
        );

        router.addOperator(activityNavigationOperator);
        moduleManager = new ModuleManager(router);
        // The subclass hook runs before the navigation operator gets the application context and
        // before the manager is registered for injection.
        onModuleManagerCreated(moduleManager);
        activityNavigationOperator.attachContext(this);
        // The provider reads the field at each call, so injection returns the manager created
        // here.
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            public ModuleManager provideModuleManager() {
                return BaseApplication.this.moduleManager;
            }
        });
    }

    protected void addDependencies(Assembly assembly) {
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            @AppContext
            public Context providesAppContext() {
                return BaseApplication.this;
            }
        });
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public ContainerActivityProvider getContainerActivityProvider() {
        return containerActivityProvider;
    }

    protected void onModuleManagerCreated(ModuleManager moduleManager) {
    }

    /**
     * Default gives no arguments to the start module; subclasses can parse deeplink data from the
     * intent here.
     */
    protected ModuleArguments getModuleArguments(Intent intent) {
        return null;
    }
}
