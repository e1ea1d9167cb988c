/*
 * Activity that hosts a stack of modules, each in its own FrameLayout inside the container, behind
 * a navigation drawer. It registers itself with the application's ContainerActivityProvider on
 * init and on every start, so the container handler targets the visible instance. It counts
 * started modules so that back and home can tell a module's first screen from the app's last
 * screen. Back pops the current router first, then asks the ModuleManager to go back.
 */
package com.elberex.screens.android.app.activity;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.operators.AndroidScreenDestroyNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenHidedNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenPausedNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenShowedNavigationOperator;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.view.ToolbarController;

public abstract class ContainerActivity extends BaseModuleActivity {

    /**
     * Raised in startModule, lowered in removeLastModuleContainer and reset to 0 by
     * clearContainer; the lowering happens even when no container was removed.
     */
    private int startedModulesCount;
    private DrawerLayout drawer;
    private ToolbarController toolbarController;
    private ModuleManager moduleManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the last screen, home opens the drawer, but only while it is unlocked; otherwise it
        // acts as back. Home is always consumed.
        if (item.getItemId() == android.R.id.home) {
            if (isLastScreen()) {
                if (drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    drawer.openDrawer(Gravity.START);
                }
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The router pops only while it holds more than one screen, and a visible progress view is
        // hidden after popping. Otherwise module-level back runs and the transparent container is
        // emptied. System back runs only when no manager was set.
        if ((currentModuleRouter != null) && (currentModuleRouter.getLength() > 1)) {
            currentModuleRouter.back();
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
        } else if (moduleManager != null) {
            moduleManager.back();
            clearTransparentContainer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers on every start, so after returning to this activity, module starts target
        // it again.
        updateActivityProvider();
    }

    @Override
    protected void bindView() {
        super.bindView();
        drawer = findViewById(R.id.drawer);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The toolbar shows a back icon from the start; home handling decides whether it opens the
        // drawer.
        toolbarController = ((BaseApplication) getApplicationContext()).getAssembly().getInstance(ToolbarController.class);
        toolbarController.showBackIcon();
    }

    @Override
    protected void initActivityWithModule(Module module) {
        // Registers before starting the first module, so the container handler can find this
        // activity. The module must be an AndroidContainerModule or the cast throws.
        updateActivityProvider();
        AndroidContainerModule containerModule = (AndroidContainerModule) module;
        moduleManager = ((BaseApplication) getApplication()).getModuleManager();
        containerModule.startFirstModule(moduleManager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    public void startModule(ScreenModule module) {
        // Counted before the base class wires the router, so the count already includes this
        // module while operators are being added.
        startedModulesCount++;
        super.startModule(module);
    }

    @Override
    protected void addNavigationOperatorsToModuleRouter() {
        super.addNavigationOperatorsToModuleRouter();
        // Each started module gets a new FrameLayout appended to the container;
        // removeLastModuleContainer removes the most recent one.
        FrameLayout container = new FrameLayout(this);
        this.container.addView(container);
        // Each to-top call adds its operator above those already there, while the showed operator
        // is appended last with the plain add.
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(activityContainer, container, progress, this));
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenDestroyNavigationOperator());
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenHidedNavigationOperator());
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenPausedNavigationOperator());
        currentModuleRouter.addRouterNavigationOperator(new AndroidScreenShowedNavigationOperator());
    }

    public void removeLastModuleContainer() {
        int count = container.getChildCount();
        int position = count - 1;
        // Guards an empty container, since removeViewAt(-1) would throw.
        if (position >= 0) {
            container.removeViewAt(position);
        }
        startedModulesCount--;
    }

    public void refreshOldModule() {
        // Re-runs the router's operators on its current state, for when the module below becomes
        // visible again.
        currentModuleRouter.reapplyOperatorsToCurrentState();
    }

    public void closeDrawer() {
        drawer.closeDrawer(Gravity.START);
    }

    public void clearContainer() {
        // Drops every module container and resets the count to match.
        container.removeAllViews();
        startedModulesCount = 0;
    }

    public void clearTransparentContainer() {
        activityContainer.removeAllViews();
    }

    public int getStartedModulesCount() {
        return startedModulesCount;
    }

    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void updateActivityProvider() {
        BaseApplication application = (BaseApplication) getApplication();
        application.getContainerActivityProvider().set(this);
    }

    @Override
    public boolean isLastScreen() {
        // Needs both a single-screen router and at most one started module, so the first screen of
        // a nested module still counts as "back".
        return super.isLastScreen() && startedModulesCount <= 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
