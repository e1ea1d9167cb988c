package com.elberex.router.navigation;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;

/**
 * What a navigation does: the entry it brings (null for back) and the node that becomes current.
 */
public class Navigation<T> {
    private final StackEntry<T> entry;
    private final Node<StackEntry<T>> targetNode;

    public Navigation(StackEntry<T> entry, Node<StackEntry<T>> targetNode) {
        this.entry = entry;
        this.targetNode = targetNode;
    }

    public StackEntry<T> getEntry() {
        return entry;
    }

    public Node<StackEntry<T>> getTargetNode() {
        return targetNode;
    }
}
