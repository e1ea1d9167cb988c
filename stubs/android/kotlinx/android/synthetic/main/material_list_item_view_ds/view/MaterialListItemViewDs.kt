/* Stand-in for the kotlin-android-extensions accessors of layout material_list_item_view_ds (views looked up by id). */
package kotlinx.android.synthetic.main.material_list_item_view_ds.view

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.view.ElberexImageComponentView

/**
 * Each accessor looks its view up by id under the receiver view on every read; nothing is cached.
 */
val View.image: ElberexImageComponentView get() = findViewById(R.id.image)
val View.image_wide: ElberexImageComponentView get() = findViewById(R.id.image_wide)
val View.title: TextView get() = findViewById(R.id.title)
val View.info: TextView get() = findViewById(R.id.info)
val View.average_mark: TextView get() = findViewById(R.id.average_mark)
val View.status_container: ViewGroup get() = findViewById(R.id.status_container)
val View.is_new: View get() = findViewById(R.id.is_new)
val View.progress_materials_bar: ProgressBar get() = findViewById(R.id.progress_materials_bar)
