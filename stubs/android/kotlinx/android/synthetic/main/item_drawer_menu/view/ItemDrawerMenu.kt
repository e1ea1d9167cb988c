/* Stand-in for the kotlin-android-extensions accessors of layout item_drawer_menu (views looked up by id). */
package kotlinx.android.synthetic.main.item_drawer_menu.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.R
import com.elberex.core.view.MenuCounterView

val View.icon: ImageView get() = findViewById(R.id.icon)
val View.title: TextView get() = findViewById(R.id.title)
val View.item_counter: MenuCounterView get() = findViewById(R.id.item_counter)
