/* Stand-in for Glide's RequestBuilder: keeps the placeholder; into(ImageView) shows it (or clears the image). The model is never fetched: there is no network. */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class RequestBuilder<TranscodeType> {

    private final Context context;
    private int placeholderId;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(placeholderId != 0 ? context.getDrawable(placeholderId) : null);
    }
}
