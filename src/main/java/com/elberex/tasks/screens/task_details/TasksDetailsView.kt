/*
 * Lays out a task's name, description and answer limit, then one input row per field in the order
 * of the presenter's items, so a row's index in the container is its item's position. Each row
 * writes the user's text into its item's input component and tells the presenter only when the
 * text has changed. The presenter's checks come back through refreshItem and the toasts, and the
 * presenter drives the favourite label and the send button through the setters.
 */
package com.elberex.tasks.screens.task_details

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.data.api.response.TaskFieldDto
import javax.inject.Inject

class TasksDetailsView @Inject constructor() : AndroidView<TasksDetailsPresenter>() {

    private lateinit var fields: ViewGroup
    private lateinit var favorite: TextView
    private lateinit var send: View
    /**
     * Kept so that getTitle can answer with the task's name once it is loaded; it is null before
     * then.
     */
    private var title: String? = null

    override fun getLayoutId() = R.layout.screen_task_details

    override fun bindView(rootView: View) {
        fields = rootView.findViewById(R.id.task_fields)
        favorite = rootView.findViewById(R.id.task_favorite)
        favorite.setOnClickListener { presenter.onFavoriteClick() }
        send = rootView.findViewById(R.id.task_send)
        send.setOnClickListener { presenter.onSendClick() }
    }

    override fun getTitle() = title

    /** A field's value is checked when the user is done typing it (or leaves it). */
    fun showTask(task: TaskDto, items: List<ComponentData>) {
        title = task.name
        actionBar?.title = title
        root.findViewById<TextView>(R.id.task_name).text = task.name
        root.findViewById<TextView>(R.id.task_description).text = task.description
        // With no limit, the text is set to null and the line stays empty; a limit of 5 with 2
        // answers counted formats 2 and 5 into the day string or the plain string.
        root.findViewById<TextView>(R.id.task_limit).text = task.answersLimit?.let {
            context.getString(if (task.answersLimitType == TaskDto.LimitTypeDay) R.string.tasks_limit_day else R.string.tasks_limit, task.answersCount ?: 0, it)
        }
        fields.removeAllViews()
        items.forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_task_field, fields, false)
            row.findViewById<TextView>(R.id.field_name).text = item[TitleComponent::class.java]?.title
            val input = row.findViewById<EditText>(R.id.field_input)
            // Shared by the keyboard action and by losing focus, so pressing done and then leaving
            // the field sends the value once, not twice.
            val done = {
                val text = input.text.toString()
                val component = item[UserInputComponent::class.java]!!
                if (component.input.orEmpty() != text) {
                    // The item is updated before the presenter is told, since onInputField reads
                    // the value from the item.
                    component.input = text
                    presenter.onInputField(item)
                }
            }
            // Returning false leaves the action unconsumed, so the keyboard still carries out its
            // default handling.
            input.setOnEditorActionListener { _, _, _ -> done(); false }
            input.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) done() }
            row.findViewById<View>(R.id.field_scan).apply {
                // Only barcode fields show the scan button; the listener is set on every row, but
                // a hidden button cannot be tapped.
                visibility = if (item[TypeStringComponent::class.java]?.type == TaskFieldDto.TYPE_BARCODE) View.VISIBLE else View.GONE
                setOnClickListener { presenter.onScanClick(item) }
            }
            fields.addView(row)
        }
    }

    /** Shows the row's value and whether the server rejected it. */
    fun refreshItem(position: Int) {
        // An out-of-range position is ignored.
        val item = presenter.items.getOrNull(position) ?: return
        // Uses the position as the container's child index, which holds because showTask adds one
        // row per item in order.
        val input = fields.getChildAt(position).findViewById<EditText>(R.id.field_input)
        val value = item[UserInputComponent::class.java]?.input.orEmpty()
        // Text is set only when it differs, so a field whose text already matches is left as it
        // is.
        if (input.text.toString() != value) input.setText(value)
        // A rejected value shows an error on the field, and an accepted value clears it.
        input.error = if (item.contains(IsErrorComponent)) context.getString(R.string.tasks_field_invalid) else null
    }

    fun showFavorite(isFavorite: Boolean) {
        favorite.isSelected = isFavorite
        favorite.setText(if (isFavorite) R.string.tasks_favorite_on else R.string.tasks_favorite_off)
    }

    fun showFavoriteChanged(isFavorite: Boolean) {
        if (isFavorite) FavoriteAddedSnackBar(root) else FavoriteRemovedSnackBar(root)
    }

    fun setSendEnabled(enabled: Boolean) {
        send.isEnabled = enabled
    }

    /** Tells the callback whether the camera may be used, asking the user when not yet allowed. */
    fun requestCameraPermission(callback: (Boolean) -> Unit) {
        val granted = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        // The request uses code 0, and the activity receives its result.
        if (!granted) activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
        callback(granted)
    }

    fun showTaskNotAvailableToast() = toast(context.getString(R.string.tasks_task_not_available))

    fun showFieldNotAvailableToast() = toast(context.getString(R.string.tasks_field_not_available))

    fun showLimitReachedToast() = toast(context.getString(R.string.tasks_limit_reached))

    /**
     * A null message, as from an exception without one, falls back to the load-error text.
     */
    fun showMessage(message: String?) = toast(message ?: context.getString(R.string.tasks_load_error))

    /**
     * Every toast from this view is short.
     */
    private fun toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
