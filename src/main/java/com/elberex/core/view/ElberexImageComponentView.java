package com.elberex.core.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elberex.core.data.api.Image;

/**
 * An image of the server shown in a list item or a header: the placeholder (by default the
 * drawable of android:src) until the image is loaded, or when there is no image; cut to its style.
 */
public class ElberexImageComponentView extends ImageView {

    /** The shape the image is cut to. */
    public enum Style {
        SQUARE,
        ROUNDED,
        CIRCLE
    }

    private Drawable placeholder;
    private Style style = Style.SQUARE;

    public ElberexImageComponentView(Context context) {
        this(context, null);
    }

    public ElberexImageComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElberexImageComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholder = getDrawable();
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        if (getDrawable() == null) {
            setImageDrawable(placeholder);
        }
    }

    /**
     * Shows the image, or the placeholder when it has no address.
     */
    public void setImage(Image image) {
        String url = image != null ? image.getBestUrl() : null;
        if (url == null) {
            setImageDrawable(placeholder);
            return;
        }
        Glide.with(getContext()).asDrawable().load(url).into(this);
        if (getDrawable() == null) {
            // Shown until the image arrives.
            setImageDrawable(placeholder);
        }
    }

    public void setStyle(Style style) {
        this.style = style;
        switch (style) {
            case SQUARE:
                setClipToOutline(false);
                setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                break;
            case ROUNDED:
            case CIRCLE:
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        float radius = ElberexImageComponentView.this.style == Style.CIRCLE
                                ? Math.min(width, height) / 2f
                                : view.getResources().getDisplayMetrics().density * CORNER_RADIUS_DP;
                        outline.setRoundRect(0, 0, width, height, radius);
                    }
                });
                setClipToOutline(true);
                break;
        }
        invalidateOutline();
    }

    private static final float CORNER_RADIUS_DP = 8f;
}
