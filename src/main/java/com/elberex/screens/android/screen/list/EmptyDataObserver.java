package com.elberex.screens.android.screen.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches an adapter and, on each change, tells the listener whether it holds items beyond the
 * first threshold ones (e.g. a header).
 */
public class EmptyDataObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter<?> adapter;
    private final OnEmptyListener listener;
    private final int threshold;

    public EmptyDataObserver(RecyclerView.Adapter<?> adapter, OnEmptyListener listener, int threshold) {
        this.adapter = adapter;
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onChanged() {
        if (adapter.getItemCount() <= threshold) {
            listener.onEmpty();
        } else {
            listener.onNotEmpty();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
