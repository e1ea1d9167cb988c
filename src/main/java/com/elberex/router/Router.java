package com.elberex.router;

import com.elberex.dataset.tree.Node;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of items kept as a path in a tree: the current node and its parents. Each change runs the
 * pre-controllers (with the state before it; one that returns true stops it), then the operators in
 * order, then the post-controllers (with the state after it).
 */
public class Router<T> {

    private final List<NavigationOperator<T>> operators = new ArrayList<>();
    private final List<NavigationController<T>> preControllers = new ArrayList<>();
    private final List<NavigationController<T>> postControllers = new ArrayList<>();
    private Node<StackEntry<T>> current;

    public void addOperator(NavigationOperator<T> operator) {
        operators.add(operator);
    }

    public void addOperatorBeforeAll(NavigationOperator<T> operator) {
        operators.add(0, operator);
    }

    public void addPrePreparingController(NavigationController<T> controller) {
        preControllers.add(controller);
    }

    public void addPrePreparingControllerToTop(NavigationController<T> controller) {
        preControllers.add(0, controller);
    }

    public void addPostPreparingController(NavigationController<T> controller) {
        postControllers.add(controller);
    }

    public void addPostPreparingControllerToTop(NavigationController<T> controller) {
        postControllers.add(0, controller);
    }

    public void forward(T item) {
        StackEntry<T> entry = new StackEntry<>(item, false);
        navigate(NavigationKey.Forward, entry, new Node<>(entry, current));
    }

    public void replace(T item) {
        StackEntry<T> entry = new StackEntry<>(item, false);
        navigate(NavigationKey.Replace, entry, new Node<>(entry, current == null ? null : current.getParent()));
    }

    /**
     * Shows the item inside the current one: it replaces an item already placed this way, or else
     * goes on top of the current one.
     */
    public void replaceOnContainer(T item) {
        StackEntry<T> entry = new StackEntry<>(item, true);
        Node<StackEntry<T>> parent = current != null && current.getData().isOnContainer() ? current.getParent() : current;
        navigate(NavigationKey.ReplaceOnContainer, entry, new Node<>(entry, parent));
    }

    public void setNewRoot(T item) {
        StackEntry<T> entry = new StackEntry<>(item, false);
        navigate(NavigationKey.NewRoot, entry, new Node<>(entry, null));
    }

    /**
     * Pops the current item; popping the last one leaves the router empty.
     */
    public void back() {
        if (current == null) {
            return;
        }
        Node<StackEntry<T>> parent = current.getParent();
        navigate(NavigationKey.Back, null, parent);
    }

    /**
     * Goes back to the nearest item below the current one that carries the mark; without one,
     * nothing happens.
     */
    public void back(String mark) {
        Node<StackEntry<T>> node = current == null ? null : current.getParent();
        while (node != null && !mark.equals(node.getData().getMark())) {
            node = node.getParent();
        }
        if (node != null) {
            navigate(NavigationKey.BackToMark, node.getData(), node);
        }
    }

    public void addMark(String mark) {
        if (current != null) {
            current.getData().setMark(mark);
        }
    }

    public Node<StackEntry<T>> getCurrentItemNode() {
        return current;
    }

    public T getCurrentItem() {
        return current == null ? null : current.getData().getItem();
    }

    public boolean isEmpty() {
        return current == null;
    }

    public int getLength() {
        return current == null ? 0 : current.getDepth();
    }

    public void reapplyAllOperatorsToCurrentState() {
        NavigationState<T> state = new NavigationState<>(current);
        for (NavigationController<T> controller : new ArrayList<>(preControllers)) {
            controller.reapplyToCurrentState(state);
        }
        for (NavigationOperator<T> operator : new ArrayList<>(operators)) {
            operator.reapplyToCurrentState(state);
        }
        for (NavigationController<T> controller : new ArrayList<>(postControllers)) {
            controller.reapplyToCurrentState(state);
        }
    }

    /**
     * The target becomes current before the operators run, so a navigation that an operator starts
     * (a screen that moves on as soon as it is shown) sees it; such a navigation supersedes this
     * one, whose remaining operators and post-controllers are then skipped.
     */
    private void navigate(NavigationKey key, StackEntry<T> entry, Node<StackEntry<T>> target) {
        NavigationState<T> before = new NavigationState<>(current);
        Navigation<T> navigation = new Navigation<>(entry, target);
        for (NavigationController<T> controller : new ArrayList<>(preControllers)) {
            if (controller.handle(key, before, navigation)) {
                return;
            }
        }
        current = target;
        for (NavigationOperator<T> operator : new ArrayList<>(operators)) {
            NavigationResult result = operator.handleNavigation(key, before, navigation);
            if (result == NavigationResult.Stop || current != target) {
                return;
            }
        }
        NavigationState<T> after = new NavigationState<>(current);
        for (NavigationController<T> controller : new ArrayList<>(postControllers)) {
            if (current != target) {
                return;
            }
            controller.handle(key, after, navigation);
        }
    }
}
