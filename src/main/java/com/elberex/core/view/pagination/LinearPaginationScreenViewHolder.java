package com.elberex.core.view.pagination;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A holder of a paged list of a screen: it keeps the row it shows and the screen's presenter, and
 * shows the row's item in updateState.
 */
public abstract class LinearPaginationScreenViewHolder<T, P extends Presenter> extends RecyclerView.ViewHolder {

    private final P presenter;
    private PaginationData<T> row;

    public LinearPaginationScreenViewHolder(View itemView, P presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public PaginationData<?> getActualData() {
        return row;
    }

    public void bind(PaginationData<T> row) {
        this.row = row;
        updateState(row.getData());
    }

    public abstract void updateState(T actualData);
}
