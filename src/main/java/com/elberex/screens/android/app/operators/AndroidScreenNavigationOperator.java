package com.elberex.screens.android.app.operators;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

/**
 * Puts the screens' views into the activity: a screen's view goes into the module's frame, or into
 * the activity-wide container when it is transparent, or into the pane of the two-pane screen it is
 * placed on. The view navigated to is shown, the one left
 * is hidden (unless it stays in sight) and the views of screens that leave the stack are removed.
 * Once its activity is finishing or gone, or its frame has been taken out, it shows nothing more.
 */
public class AndroidScreenNavigationOperator implements NavigationOperator<Screen> {

    private final ViewGroup activityContainer;
    private final ViewGroup frame;
    private final View progress;
    private final Activity activity;

    public AndroidScreenNavigationOperator(ViewGroup activityContainer, ViewGroup frame, View progress, Activity activity) {
        this.activityContainer = activityContainer;
        this.frame = frame;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        if (isGone()) {
            return NavigationResult.Ok;
        }
        Screen target = ScreenLifecycle.target(navigation);
        Screen current = ScreenLifecycle.current(state);
        for (Screen screen : ScreenLifecycle.removed(key, state, navigation)) {
            remove(screen);
        }
        if (current != null && current != target && !ScreenLifecycle.leavesCurrentVisible(key, navigation)) {
            setVisible(current, false);
        }
        if (target != null) {
            show(target, navigation.getTargetNode());
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
        Screen current = ScreenLifecycle.current(state);
        if (current != null && !isGone()) {
            show(current, state.getCurrentNode());
        }
    }

    private boolean isGone() {
        return activity.isFinishing() || activity.isDestroyed() || frame.getParent() == null;
    }

    private void show(Screen screen, Node<StackEntry<Screen>> node) {
        AndroidView view = screen.getView();
        ViewGroup parent = view.isTransparent() ? activityContainer : paneOf(screen, node);
        View root = view.createView(activity, parent);
        if (root.getParent() != parent) {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            parent.addView(root);
        }
        root.setVisibility(View.VISIBLE);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /** A screen placed on a two-pane screen's container goes into its pane, others into the frame. */
    private ViewGroup paneOf(Screen screen, Node<StackEntry<Screen>> node) {
        AndroidView below = node != null && node.getData().isOnContainer() && node.getParent() != null
                ? node.getParent().getData().getItem().getView() : null;
        return below instanceof DualPaneView ? ((DualPaneView) below).containerFor(screen) : frame;
    }

    private void setVisible(Screen screen, boolean visible) {
        View root = screen.getView().getRoot();
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void remove(Screen screen) {
        View root = screen.getView().getRoot();
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
