/* Stand-in for RxBinding's RxSearchView: queryTextChanges(searchView) emits the current query, then each query text change. */
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class RxSearchView {

    private RxSearchView() {
    }

    /** Takes over the view's OnQueryTextListener until the subscription is disposed. */
    public static InitialValueObservable<CharSequence> queryTextChanges(SearchView view) {
        return new InitialValueObservable<CharSequence>() {
            // No main-thread check, unlike RxBinding, which answers a subscription made off the
            // main thread with onError.
            @Override
            protected void subscribeListener(Observer<? super CharSequence> observer) {
                Disposable disposable = Disposables.fromAction(() -> view.setOnQueryTextListener(null));
                observer.onSubscribe(disposable);
                view.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (!disposable.isDisposed()) {
                            observer.onNext(newText);
                        }
                        // True even once disposed; RxBinding then returns false.
                        return true;
                    }
                });
            }

            @Override
            protected CharSequence getInitialValue() {
                return view.getQuery();
            }
        };
    }
}
