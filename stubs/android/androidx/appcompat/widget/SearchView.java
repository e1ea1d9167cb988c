/* Stand-in for androidx.appcompat's SearchView: the framework android.widget.SearchView (a LinearLayout with the query EditText inside; setQuery, setMaxWidth, onActionViewExpanded and its OnQueryTextListener). */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
