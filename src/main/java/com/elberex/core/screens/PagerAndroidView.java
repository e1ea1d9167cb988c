/*
 * Builds the tab row and page views of a PagerAndroidScreen. On binding it creates one view per
 * page screen inside the PagerView and one tab per page. Tab clicks switch the pager, and page
 * changes highlight the matching tab. Badge counts sent by the screen land in the tab at the same
 * index.
 */
package com.elberex.core.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.view.PagerView;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.List;

/**
 * The view of a PagerAndroidScreen: a row of tabs over the pages' views; a tab shows its page.
 */
public abstract class PagerAndroidView<P extends Presenter> extends AndroidView<P> {

    private ViewGroup tabs;
    private PagerView pagerView;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_pager;
    }

    @Override
    protected void bindView(View rootView) {
        tabs = rootView.findViewById(R.id.pager_tabs);
        pagerView = rootView.findViewById(R.id.pager);
        // Titles and screens are matched by index; the screens are built from the same getPages
        // list, one per page, in order.
        List<PagerAndroidScreen.Page> pages = getScreen().getPages();
        List<Screen> screens = getScreen().getPageScreens();
        for (int i = 0; i < screens.size(); i++) {
            Screen page = screens.get(i);
            pagerView.addView(page.getView().createView(getActivity(), pagerView));
            // Called only after the page's view has been created and added to the pager.
            page.viewCreated();
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_pager_tab, tabs, false);
            ((TextView) tab.findViewById(R.id.pager_tab_title)).setText(pages.get(i).title);
            // A final copy of the loop index, so each tab's click handler keeps its own page.
            int position = i;
            tab.setOnClickListener(v -> pagerView.setCurrentItem(position));
            tabs.addView(tab);
        }
        pagerView.setOnPageChangeListener(this::onPageSelected);
        pagerView.setCurrentItem(0);
    }

    public PagerView getPagerView() {
        return pagerView;
    }

    public PagerAndroidScreen getScreen() {
        return (PagerAndroidScreen) getPresenter().getScreen();
    }

    /** Marks the page's tab as the chosen one. */
    public void onPageSelected(int position) {
        // Exactly one tab is selected; for position 2 of 3, only the third tab is selected.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    public void setBadge(int page, int count) {
        // Ignored before binding, while tabs is null, and for an index past the last tab.
        if (tabs != null && page < tabs.getChildCount()) {
            TextView badge = tabs.getChildAt(page).findViewById(R.id.pager_tab_badge);
            badge.setText(String.valueOf(count));
            // A count of 0 or less hides the badge; a count of 3 shows "3".
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
