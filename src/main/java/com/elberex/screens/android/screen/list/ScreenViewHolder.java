package com.elberex.screens.android.screen.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A holder of a screen's list: it keeps the item it shows and the screen's presenter.
 */
public abstract class ScreenViewHolder<T, P extends Presenter> extends RecyclerView.ViewHolder {

    private final P presenter;
    protected T actualData;

    public ScreenViewHolder(View itemView, P presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public void bind(T data) {
        actualData = data;
        refreshState(data);
    }

    public abstract void refreshState(T actualData);
}
