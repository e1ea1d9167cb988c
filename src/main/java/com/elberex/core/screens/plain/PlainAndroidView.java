/*
 * Shows a plain screen's title and text in the screen_plain layout. bindView keeps the two
 * TextViews, and show, called by PlainPresenter, sets the title (also returned by getTitle) and
 * the lines joined one per row.
 */
package com.elberex.core.screens.plain;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.screens.android.screen.base.AndroidView;

import java.util.List;

public class PlainAndroidView extends AndroidView<PlainPresenter> {

    private TextView titleView;
    private TextView textView;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_plain;
    }

    @Override
    protected void bindView(View rootView) {
        titleView = rootView.findViewById(R.id.plain_title);
        textView = rootView.findViewById(R.id.plain_text);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Needs bindView to have run first, since titleView and textView are set there.
     */
    public void show(String title, List<String> lines) {
        this.title = title;
        titleView.setText(title);
        textView.setText(TextUtils.join("\n", lines));
    }
}
