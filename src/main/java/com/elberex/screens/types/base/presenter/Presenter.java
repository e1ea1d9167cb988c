/*
 * Holds what a screen gives its presenter and offers empty lifecycle hooks for subclasses to
 * override. Each field stays null until attach, setRouter or setArguments sets it. attach and
 * setRouter must run before getView, getInteractor or back are relied on.
 */
package com.elberex.screens.types.base.presenter;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The logic of a screen. Its screen hands it the router, view and interactor; the arguments come
 * before viewCreated, and the subscriptions added with addDisposable end with the screen.
 */
public abstract class Presenter<R extends RouterWrapper, V extends AndroidView, I extends Interactor, A extends ScreenArguments> {

    private R router;
    private V view;
    private I interactor;
    private A arguments;
    private Screen screen;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(Screen screen, V view, I interactor) {
        this.screen = screen;
        this.view = view;
        this.interactor = interactor;
    }

    public void setRouter(R router) {
        this.router = router;
    }

    public R getRouter() {
        return router;
    }

    public V getView() {
        return view;
    }

    public I getInteractor() {
        return interactor;
    }

    public A getArguments() {
        return arguments;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setArguments(A arguments) {
        this.arguments = arguments;
    }

    public void viewCreated() {
    }

    public void showed() {
    }

    public void paused() {
    }

    public void hided() {
    }

    /**
     * clear disposes every added subscription but leaves the container open, so a later
     * addDisposable still takes and holds the new one.
     */
    public void destroy() {
        disposables.clear();
    }

    /**
     * Needs setRouter to have run first, since the router is not null-checked.
     */
    public void back() {
        router.back();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
