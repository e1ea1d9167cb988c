/*
 * Base activity that hosts one module's router. On creation it sets up the layout and toolbar,
 * reads the module id from the intent, and lets subclasses start that module. Lifecycle callbacks
 * are forwarded to the router's current screen: shown on start, paused then hidden on stop,
 * destroyed on destroy, and configuration changes and activity results go to that screen as well.
 * The shared ToolbarController is pointed at this activity's action bar only while it is resumed.
 */
package com.elberex.screens.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.operators.ScreenOptionsNavigationOperator;
import com.elberex.screens.android.screen.OnActivityResultListener;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

public abstract class BaseModuleActivity extends MenuActivity {

    /**
     * Intent extra key carrying the id of the module this activity should host.
     */
    public static final String MODULE_ID = "module_id";

    protected ViewGroup container;
    protected ViewGroup activityContainer;
    protected RouterWrapper currentModuleRouter;
    protected View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initActivityWithModule(getModule(getModuleIdFromIntent(getIntent())));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentModuleRouter != null) {
            Screen screen = currentModuleRouter.getCurrentScreen();
            if (screen != null) {
                AndroidView view = screen.getView();
                if (view != null) {
                    view.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentModuleRouter != null) {
            currentModuleRouter.callShowedOnCurrentScreen();
        }
    }

    @Override
    protected void onStop() {
        if (currentModuleRouter != null) {
            currentModuleRouter.callPausedOnCurrentScreen();
            currentModuleRouter.callHidedOnCurrentScreen();
        }
        super.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the other callbacks, this one expects a router to be set already.
        Screen currentScreen = currentModuleRouter.getCurrentScreen();
        if (currentScreen != null) {
            if (currentScreen instanceof OnActivityResultListener) {
                ((OnActivityResultListener) currentScreen).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void initActivityWithModule(Module module);

    @Override
    protected void onPause() {
        Assembly assembly = ((BaseApplication) getApplication()).getAssembly();
        if (assembly != null) {
            assembly.getInstance(ToolbarController.class).setActionBar(null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Assembly assembly = ((BaseApplication) getApplication()).getAssembly();
        if (assembly != null) {
            assembly.getInstance(ToolbarController.class).setActionBar(getSupportActionBar());
        }
    }

    @Override
    protected void onDestroy() {
        if (currentModuleRouter != null) {
            currentModuleRouter.callDestroyOnCurrentScreen();
        }
        super.onDestroy();
    }

    private void initView() {
        // The content view must be set first, because the toolbar lookup and bindView search that
        // layout.
        setContentView(getLayoutResource());
        initActionBar();
        bindView();
    }

    protected void bindView() {
        activityContainer = findViewById(R.id.activity_container);
        container = findViewById(R.id.container);
        progress = findViewById(R.id.progress);
    }

    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The router becomes current before operators are added, because both add methods work on
     * currentModuleRouter. The operators are in place before the module handles its arguments.
     */
    public void startModule(ScreenModule module) {
        setCurrentModule(module);
        RouterWrapper router = module.getRouter();
        if (router != null) {
            router.setModule(module);
        }
        // Runs the subclass operator setup, which adds to the current router.
        addNavigationOperatorsToModuleRouter();
        addPostNavigationControllerToModuleRouter();
        currentModuleRouter.handleArguments(module.getArguments());
    }

    public void setCurrentModule(ScreenModule module) {
        currentModuleRouter = module.getRouter();
    }

    protected void addPostNavigationControllerToModuleRouter() {

    }

    protected void addNavigationOperatorsToModuleRouter() {
        Assembly assembly = ((BaseApplication) getApplication()).getAssembly();
        Options options = assembly.getInstance(Options.class);
        // The screen-options operator is placed on top of the router's operators, so subclasses
        // adding later operators to the top stack theirs above it.
        currentModuleRouter.addRouterNavigationOperatorToTop(new ScreenOptionsNavigationOperator(this, options));
    }

    protected Module getModule(int moduleId) {
        ModuleManager manager = ((BaseApplication) getApplication()).getModuleManager();
        return manager.getModule(moduleId);
    }

    private int getModuleIdFromIntent(Intent intent) {
        // A missing intent or a module id of -1 both fail. A subclass that returns a real id from
        // getDefaultModuleId lets intents without the extra fall back to that module.
        if (intent == null) {
            throw new IllegalArgumentException("No module specified");
        }
        int moduleId = intent.getIntExtra(MODULE_ID, getDefaultModuleId());
        if (moduleId == -1) {
            throw new IllegalArgumentException("No module specified");
        }
        return moduleId;
    }

    protected int getDefaultModuleId() {
        return -1;
    }

    public boolean isLastScreen() {
        // True only when a router exists and holds exactly one screen.
        return currentModuleRouter != null && currentModuleRouter.getLength() == 1;
    }
}
