package com.elberex.core.screens;

import com.elberex.core.app.BaseApp;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of pages under tabs, each page a screen of its own (with this screen's router), one
 * shown at a time; the tabs show each page's count of new items.
 */
public abstract class PagerAndroidScreen<R extends RouterWrapper, P extends Presenter<R, V, I, A>, V extends PagerAndroidView<P>, I extends Interactor, A extends ScreenArguments> extends Screen<R, P, V, I, A> {

    /** A page: its tab's title and the screen shown in it, with its arguments. */
    public static class Page {
        final int title;
        final Class<? extends Screen> screen;
        final ScreenArguments arguments;

        public Page(int title, Class<? extends Screen> screen, ScreenArguments arguments) {
            this.title = title;
            this.screen = screen;
            this.arguments = arguments;
        }
    }

    private final List<Screen> pageScreens = new ArrayList<>();
    private int selectedPage = -1;
    private boolean shown;

    public PagerAndroidScreen(P presenter, V view, I interactor) {
        super(presenter, view, interactor);
    }

    public abstract List<Page> getPages();

    /** The page screens, built on first use. */
    @SuppressWarnings("unchecked")
    public List<Screen> getPageScreens() {
        if (pageScreens.isEmpty()) {
            for (Page page : getPages()) {
                Screen screen = BaseApp.getApplication().getAssembly().getInstance(page.screen);
                screen.setRouter(getPresenter().getRouter());
                screen.setArguments(page.arguments);
                pageScreens.add(screen);
            }
        }
        return pageScreens;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /** The page shown from now on: the one shown before is hidden. */
    public void setPageSelected(int position) {
        if (position == selectedPage) {
            return;
        }
        if (shown && selectedPage >= 0) {
            pageScreens.get(selectedPage).hided();
        }
        selectedPage = position;
        if (shown) {
            pageScreens.get(position).showed();
        }
    }

    /** The tab of the page shows the count of its new items (none at 0). */
    public void isNewChanged(int page, int count) {
        getView().setBadge(page, count);
    }

    @Override
    public void showed() {
        super.showed();
        shown = true;
        if (selectedPage >= 0) {
            pageScreens.get(selectedPage).showed();
        }
    }

    @Override
    public void hided() {
        if (shown && selectedPage >= 0) {
            pageScreens.get(selectedPage).hided();
        }
        shown = false;
        super.hided();
    }

    @Override
    public void destroy() {
        for (Screen screen : pageScreens) {
            screen.hided();
            screen.destroy();
        }
        super.destroy();
    }
}
