package com.elberex.router;

/**
 * One entry of a router's stack: the item and an optional mark to go back to.
 */
public class StackEntry<T> {
    private final T item;
    private String mark = "";
    private final boolean onContainer;

    public StackEntry(T item, boolean onContainer) {
        this.item = item;
        this.onContainer = onContainer;
    }

    public T getItem() {
        return item;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * True for an entry placed by replaceOnContainer, shown inside the screen below it.
     */
    public boolean isOnContainer() {
        return onContainer;
    }
}
