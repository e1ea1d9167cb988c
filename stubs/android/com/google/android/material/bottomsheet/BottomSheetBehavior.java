/* Stand-in for Material Components' BottomSheetBehavior: the behavior of a BottomSheetDialog's sheet; it keeps the peek height it is given. */
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {

    /**
     * Behaviors are found only through this map, which BottomSheetDialog fills, whereas Material's
     * from reads the behavior from the view's CoordinatorLayout layout params.
     */
    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private int peekHeight;

    static void attach(View sheet) {
        BEHAVIORS.put(sheet, new BottomSheetBehavior<>());
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<?> behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }
}
