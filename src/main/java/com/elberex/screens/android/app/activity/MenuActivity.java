/*
 * Lets the current screen supply the activity's options menu and title. A screen sets a menu
 * resource and its view as controller, and the activity inflates, prepares and dispatches menu
 * items through them. The title changes only when updateActionBarTitle is called.
 */
package com.elberex.screens.android.app.activity;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elberex.screens.android.screen.base.AndroidView;

/**
 * An activity whose options menu and title come from the current screen's view.
 */
public abstract class MenuActivity extends AppCompatActivity {

    private int menuResourceId;
    private AndroidView menuController;

    public void setMenuResourceId(int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    public void setMenuController(AndroidView menuController) {
        this.menuController = menuController;
    }

    public void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar or a controller, the title stays unchanged.
        if (actionBar != null && menuController != null) {
            actionBar.setTitle(menuController.getTitle());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Zero means no menu resource, so nothing is inflated, yet returning true still lets the
        // menu be shown.
        if (menuResourceId != 0) {
            getMenuInflater().inflate(menuResourceId, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuController != null) {
            menuController.prepareMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the view does not consume fall through to the activity's default handling.
        if (menuController != null && menuController.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
