package com.elberex.dataset.tree;

/**
 * A node of a tree: its data and its parent.
 */
public class Node<T> {
    private final T data;
    private final Node<T> parent;

    public Node(T data, Node<T> parent) {
        this.data = data;
        this.parent = parent;
    }

    public T getData() {
        return data;
    }

    public Node<T> getParent() {
        return parent;
    }

    /**
     * Number of nodes from the root down to this one.
     */
    public int getDepth() {
        return parent == null ? 1 : parent.getDepth() + 1;
    }
}
