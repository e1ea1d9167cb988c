/* Stand-in for the kotlin-android-extensions accessors of layout dialog_sorting (views looked up by id). */
package kotlinx.android.synthetic.main.dialog_sorting.view

import android.view.View
import android.widget.RadioGroup
import com.elberex.gift_store.R

val View.sorting_radio_group: RadioGroup get() = findViewById(R.id.sorting_radio_group)
