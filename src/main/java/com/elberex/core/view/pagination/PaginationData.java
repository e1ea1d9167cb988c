package com.elberex.core.view.pagination;

/**
 * One row of a paged list: its item.
 */
public class PaginationData<T> {

    private final T data;

    public PaginationData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
