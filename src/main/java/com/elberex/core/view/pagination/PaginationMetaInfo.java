package com.elberex.core.view.pagination;

/** Where a paged list stands: the last page asked for, the server's page count and the page size. */
public class PaginationMetaInfo {

    public static final int DEFAULT_LIMIT = 10;

    private int page = 1;
    private int maxPage = 1;

    public int getLimit() {
        return DEFAULT_LIMIT;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public boolean hasNextPage() {
        return page < maxPage;
    }
}
