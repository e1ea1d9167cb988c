package com.elberex.core.view.image;

import android.content.Context;
import android.util.AttributeSet;

import com.elberex.core.view.ElberexImageComponentView;

/** An image of the server shown on its own (e.g. a page of a product's images). */
public class ElberexImageView extends ElberexImageComponentView {

    public ElberexImageView(Context context) {
        super(context);
    }

    public ElberexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
