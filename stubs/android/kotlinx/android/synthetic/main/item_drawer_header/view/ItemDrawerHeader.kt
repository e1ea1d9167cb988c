/* Stand-in for the kotlin-android-extensions accessors of layout item_drawer_header (views looked up by id). */
package kotlinx.android.synthetic.main.item_drawer_header.view

import android.view.View
import android.widget.TextView
import com.elberex.R
import com.elberex.core.view.ElberexImageComponentView

val View.image: ElberexImageComponentView get() = findViewById(R.id.image)
val View.name: TextView get() = findViewById(R.id.name)
