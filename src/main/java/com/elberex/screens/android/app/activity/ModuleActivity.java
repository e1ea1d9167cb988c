/*
 * Shows a screen module's screens in a frame inside this activity, and routes the up button and
 * the back key into the module's router. A module keeps one host at a time: showing it here
 * finishes the activity that held it before.
 */
package com.elberex.screens.android.app.activity;

import android.view.MenuItem;
import android.widget.FrameLayout;

import com.elberex.modules.Module;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;

/**
 * Shows one module of screens. A module shown here before in another activity leaves that one,
 * which is finished.
 */
public class ModuleActivity extends BaseModuleActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_module;
    }

    @Override
    protected void initActivityWithModule(Module module) {
        ScreenModule screenModule = (ScreenModule) module;
        Object host = screenModule.getHost();
        // Without this, the old activity would keep showing the same module alongside this one.
        if (host instanceof BaseModuleActivity && host != this) {
            ((BaseModuleActivity) host).finish();
        }
        screenModule.setHost(this);
        startModule(screenModule);
    }

    @Override
    protected void addNavigationOperatorsToModuleRouter() {
        super.addNavigationOperatorsToModuleRouter();
        FrameLayout frame = new FrameLayout(this);
        container.addView(frame);
        // The screen operator gets the activity container, the new frame and the progress view, so
        // screens appear in this frame.
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(activityContainer, frame, progress, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow acts exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With two or more items the router pops one. With one item or none, the activity's
        // default back handling runs instead of emptying the router; for a length of 1, that
        // normally finishes the activity.
        if (currentModuleRouter != null && currentModuleRouter.getLength() > 1) {
            currentModuleRouter.back();
        } else {
            super.onBackPressed();
        }
    }
}
