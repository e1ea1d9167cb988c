/*
 * Lets a RecyclerView adapter hand the screen's presenter to its rows. RecyclerView calls the
 * two-argument onCreateViewHolder, which passes the stored presenter to the subclass's
 * three-argument factory. onBindViewHolder fetches the row's item with getItem and gives it to the
 * holder's bind.
 */
package com.elberex.screens.android.screen.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.types.base.presenter.Presenter;

/**
 * A list adapter of a screen: its holders get the screen's presenter, and each bound holder the
 * item at its position.
 */
public abstract class ListAdapter<P extends Presenter, T, VH extends ScreenViewHolder<T, P>> extends RecyclerView.Adapter<VH> {

    private final P presenter;

    public ListAdapter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract T getItem(int position);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, P presenter);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Passing false for attachToRoot leaves attaching the row to RecyclerView, while the parent is
     * still used to resolve the row's layout params.
     */
    protected View inflateView(ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
