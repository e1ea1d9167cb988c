/* Stand-in for RxBinding's InitialValueObservable: an Observable that emits the view's current value on subscribe, then its changes; skipInitialValue() gives the changes only. */
package com.jakewharton.rxbinding2;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {

    /** Hands the observer its Disposable and starts listening for changes. */
    protected abstract void subscribeListener(Observer<? super T> observer);

    protected abstract T getInitialValue();

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeListener(observer);
        observer.onNext(getInitialValue());
    }

    public final Observable<T> skipInitialValue() {
        return new Observable<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                subscribeListener(observer);
            }
        };
    }
}
