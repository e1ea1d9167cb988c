/* Stand-in for Glide's entry point: with(context) gives a RequestManager; no image is ever fetched. */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
