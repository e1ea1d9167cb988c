package com.elberex.screens.android.screen.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * The view of a list screen: a list of the adapter's items, an empty view in its place while the
 * list has none, a progress indicator and, where enabled, pull-to-refresh that asks the presenter
 * to reload.
 */
public abstract class AndroidListView<P extends ListPresenter, A extends ListAdapter> extends AndroidView<P> {

    private A adapter;
    private ViewGroup emptyView;
    private View progress;
    private SwipyRefreshLayout refreshLayout;

    protected abstract A createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    /** The layout shown while the list is empty (0: none). */
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    /** Whether the list keeps its size whatever its items (the stand-in list always does). */
    protected boolean useFixedSize() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    protected void bindView(View rootView) {
        RecyclerView list = rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.list_empty);
        progress = rootView.findViewById(R.id.list_progress);
        refreshLayout = rootView.findViewById(R.id.list_refresh);
        if (getEmptyViewLayoutId() != 0) {
            emptyView.addView(LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), emptyView, false));
        }
        refreshLayout.setEnabled(isSwipeEnabled());
        refreshLayout.setOnRefreshListener(direction -> getPresenter().onRefresh());
        list.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.registerAdapterDataObserver(new EmptyDataObserver(adapter, new OnEmptyListener() {
            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNotEmpty() {
                emptyView.setVisibility(View.GONE);
            }
        }, 0));
        list.setAdapter(adapter);
    }

    public A getAdapter() {
        return adapter;
    }

    public ViewGroup getEmptyView() {
        return emptyView;
    }

    public Screen getScreen() {
        return getPresenter().getScreen();
    }

    /** Has the activity build its options menu again (prepareMenu runs on it). */
    public void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void fadeInProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void fadeOutProgress() {
        progress.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    public void hideKeyboard() {
        View root = getRoot();
        InputMethodManager manager = root == null ? null : (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }
}
