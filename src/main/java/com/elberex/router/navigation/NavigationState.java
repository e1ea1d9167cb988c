/*
 * Holds the router node that is current at one moment. A null node stands for an empty router.
 */
package com.elberex.router.navigation;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;

public class NavigationState<T> {
    private final Node<StackEntry<T>> currentNode;

    public NavigationState(Node<StackEntry<T>> currentNode) {
        this.currentNode = currentNode;
    }

    public Node<StackEntry<T>> getCurrentNode() {
        return currentNode;
    }
}
