/* Stand-in for the kotlin-android-extensions accessors of layout screen_gifts (views looked up by id). */
package kotlinx.android.synthetic.main.screen_gifts.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.gift_store.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout

val View.list: RecyclerView get() = findViewById(R.id.list)
val View.refresh_layout: SwipyRefreshLayout get() = findViewById(R.id.refresh_layout)
val View.conditions: FloatingActionButton get() = findViewById(R.id.conditions)
val View.empty_view: View get() = findViewById(R.id.empty_view)
