/*
 * Shows one answer from the history. The interactor loads the answer and maps each of its items to
 * a row with a title, a value and a type. Separately, it tells the server that the answer's status
 * change was seen. The view lays the rows out in a plain container and passes taps on image and
 * file rows, and on the "again" button, to the presenter, which can ask the view to open a link in
 * the browser.
 */
package com.elberex.tasks.screens.answers_detalization

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.services.TasksApiService
import javax.inject.Inject

class AnswersDetalizationArguments(val id: Int, val title: String) : ScreenArguments

/** An answer of the history: what was given in each field, and "run again". */
class AnswersDetalizationScreen @Inject constructor(
    presenter: AnswersDetalizationPresenter,
    view: AnswersDetalizationView,
    interactor: AnswersDetalizationInteractor
) : Screen<TasksRouter, AnswersDetalizationPresenter, AnswersDetalizationView, AnswersDetalizationInteractor, AnswersDetalizationArguments>(presenter, view, interactor)

/** An answer's task and its fields as rows (title, value, type: "text", "image" or "file"). */
class AnswerDetails(val taskId: Int, val items: List<ComponentData>)

class AnswersDetalizationInteractor : Interactor() {

    /**
     * Resolved from the app's assembly on each use rather than kept.
     */
    private val api get() = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)

    /** A failed load gives no rows (and task 0). */
    suspend fun getAnswerDetails(id: Int): AnswerDetails = try {
        val dto = api.getAnswer(id)
        // A missing items list gives an answer with no rows rather than a failure.
        AnswerDetails(dto.taskId, dto.items.orEmpty().map {
            ComponentData(TitleComponent(it.title), DescriptionComponent(it.value), TypeStringComponent(it.type))
        })
    } catch (e: Exception) {
        AnswerDetails(0, emptyList())
    }

    /** The answer's status change is seen; a failed send is left for the next opening. */
    suspend fun clearIsNew(id: Int) {
        try {
            // The "task_answers" string tells the shared clearIsNew call which kind of record the
            // id belongs to; the task screen sends "tasks" for the same call.
            api.clearIsNew("task_answers", id)
        } catch (e: Exception) {
            // The error is only printed, so the screen carries on as if the call had succeeded.
            e.printStackTrace()
        }
    }
}

class AnswersDetalizationView @Inject constructor() : AndroidView<AnswersDetalizationPresenter>() {

    private lateinit var items: ViewGroup

    override fun getLayoutId() = R.layout.screen_task_answer

    override fun bindView(rootView: View) {
        items = rootView.findViewById(R.id.answer_items)
        rootView.findViewById<View>(R.id.answer_again).setOnClickListener { presenter.onAgainClick() }
    }

    override fun getTitle(): String = context.getString(R.string.tasks_answer_title)

    /** Images and files open when tapped (argument: their type); text does not. */
    fun setData(data: List<ComponentData>) {
        // Old rows are dropped first, so calling setData again replaces the list instead of
        // appending to it.
        items.removeAllViews()
        data.forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_task_answer_field, items, false)
            row.findViewById<TextView>(R.id.answer_item_title).text = item[TitleComponent::class.java]?.title
            row.findViewById<TextView>(R.id.answer_item_value).text = item[DescriptionComponent::class.java]?.description
            val type = item[TypeStringComponent::class.java]?.type
            // The row's type string is passed as the click's argument, so the presenter can tell
            // an image from a file.
            if (type == "image" || type == "file") row.setOnClickListener { presenter.onComponentClick(item, type) }
            items.addView(row)
        }
    }

    fun openBrowser(url: String?) {
        // A null url returns before any Intent is built, so nothing opens.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return)))
    }
}
