package com.elberex.screens;

import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen: its presenter, view and interactor, built together by the assembly. The lifecycle
 * calls reach the presenter once per change of state, however many operators make them.
 */
public abstract class Screen<R extends RouterWrapper, P extends Presenter<R, V, I, A>, V extends AndroidView<?>, I extends Interactor, A extends ScreenArguments> {

    private final P screenPresenter;
    private final V screenView;
    private final I screenInteractor;
    private A arguments;
    private boolean canGoBack = true;
    private boolean viewCreated;
    private boolean shown;
    private boolean destroyed;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public Screen(P presenter, V view, I interactor) {
        this.screenPresenter = presenter;
        this.screenView = view;
        this.screenInteractor = interactor;
        presenter.attach(this, view, interactor);
        ((AndroidView) view).setPresenter(presenter);
    }

    public P getPresenter() {
        return screenPresenter;
    }

    public V getView() {
        return screenView;
    }

    public I getInteractor() {
        return screenInteractor;
    }

    public A getArguments() {
        return arguments;
    }

    public void setRouter(R router) {
        screenPresenter.setRouter(router);
    }

    /**
     * Before the view exists the arguments wait for it; afterwards they reach the presenter at
     * once.
     */
    public void setArguments(A arguments) {
        this.arguments = arguments;
        if (viewCreated) {
            screenPresenter.setArguments(arguments);
        }
    }

    /**
     * Called once the view is bound: the presenter gets the arguments, then viewCreated.
     */
    public void viewCreated() {
        if (!viewCreated) {
            viewCreated = true;
            screenPresenter.setArguments(arguments);
            screenPresenter.viewCreated();
        }
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /** Whether the view has been built (the presenter may use it). */
    public boolean isConstructed() {
        return viewCreated;
    }

    public boolean canGoBack() {
        return canGoBack;
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void showed() {
        if (viewCreated && !shown && !destroyed) {
            shown = true;
            screenPresenter.showed();
            screenView.showed();
        }
    }

    public void paused() {
        if (shown) {
            screenPresenter.paused();
        }
    }

    public void hided() {
        if (shown) {
            shown = false;
            screenPresenter.hided();
            screenView.hided();
        }
    }

    /** A subscription of the screen's parts, ended with the screen. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            screenPresenter.destroy();
            disposables.clear();
        }
    }
}
