/* Stand-in for RxBinding's RxView: clicks(view) emits an item on each click of the view while subscribed. */
package com.jakewharton.rxbinding2.view;

import android.view.View;

import io.reactivex.Observable;

public final class RxView {

    private static final Object CLICK = new Object();

    private RxView() {
    }

    /** Takes over the view's OnClickListener until the subscription is disposed. */
    public static Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(CLICK));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
