/*
 * Queues a single action-bar change and runs it once an ActionBar is present. Each icon method
 * stores its change as a lambda and tries to apply it at once. setActionBar then runs any change
 * that was queued while no bar was set. Only the latest request is kept: two icon calls made
 * before setActionBar leave just the second one to run. The lambda reads the actionBar field when
 * it runs, not when it is created.
 */
package com.elberex.screens.android.view;

import androidx.appcompat.app.ActionBar;

import com.elberex.screens.android.R;

import javax.inject.Singleton;

/**
 * Устанавливает действия на Action Bar
 */
@Singleton
public class ToolbarController {

    private ActionBar actionBar;

    /**
     * The pending change. It is set back to null after running, so each change is applied once and
     * a later setActionBar call does not replay it.
     */
    private Runnable applyActionBarFunction = null;

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        applyChanges();
    }

    /**
     * Скрывает иконку "Назад"
     */
    public void hideBackIcon() {
        applyActionBarFunction = () -> actionBar.setDisplayHomeAsUpEnabled(false);
        applyChanges();
    }

    /**
     * Показывает иконку "Назад"
     */
    public void showBackIcon() {
        applyActionBarFunction = () -> actionBar.setDisplayHomeAsUpEnabled(true);
        applyChanges();
    }

    /**
     * Устанавливает иконку "Назад"
     *
     * @param resource Ресурс изображения
     */
    public void setBackIcon(int resource) {
        applyActionBarFunction = () -> actionBar.setHomeAsUpIndicator(resource);
        applyChanges();
    }

    /**
     * Устанавливает иконку "Назад", как иконку меню
     */
    public void setBackIconToMenu() {
        applyActionBarFunction = () -> actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        applyChanges();
    }

    /**
     * Устанавливает иконку "Назад", как стрелку назад
     */
    public void setBackIconToBackArrow() {
        applyActionBarFunction = () -> actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        applyChanges();
    }

    /**
     * Устанавливает иконку "Назад", как кнопку закрыть
     */
    public void setBackIconToClose() {
        applyActionBarFunction = () -> actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        applyChanges();
    }

    public void applyChanges() {
        // With no bar yet, the change stays queued. With no pending change, this does nothing.
        if (actionBar != null && applyActionBarFunction != null) {
            applyActionBarFunction.run();
            applyActionBarFunction = null;
        }
    }

}
