package com.elberex.screens.android.app.operators;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * What a navigation does to the screens: the one left, the one reached and the ones taken off the
 * stack.
 */
final class ScreenLifecycle {

    private ScreenLifecycle() {
    }

    static Screen current(NavigationState<Screen> state) {
        return item(state.getCurrentNode());
    }

    static Screen target(Navigation<Screen> navigation) {
        return item(navigation.getTargetNode());
    }

    /**
     * The screens that leave the stack: the popped or replaced one, everything on a new root, and
     * everything above the mark.
     */
    static List<Screen> removed(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        List<Screen> removed = new ArrayList<>();
        Node<StackEntry<Screen>> node = state.getCurrentNode();
        Node<StackEntry<Screen>> target = navigation.getTargetNode();
        switch (key) {
            case Back:
            case Replace:
                if (node != null) {
                    removed.add(node.getData().getItem());
                }
                break;
            case ReplaceOnContainer:
                if (node != null && node.getData().isOnContainer()) {
                    removed.add(node.getData().getItem());
                }
                break;
            case NewRoot:
            case BackToMark:
                for (; node != null && node != target; node = node.getParent()) {
                    removed.add(node.getData().getItem());
                }
                break;
            default:
                break;
        }
        return removed;
    }

    /**
     * The screen left stays in sight when the one reached lies over it or beside it.
     */
    static boolean leavesCurrentVisible(NavigationKey key, Navigation<Screen> navigation) {
        Screen target = target(navigation);
        return key == NavigationKey.ReplaceOnContainer
                || (key == NavigationKey.Forward && target != null && target.getView().isTransparent());
    }

    private static Screen item(Node<StackEntry<Screen>> node) {
        return node == null ? null : node.getData().getItem();
    }
}
