/*
 * Shows the user's past answers as a paged list. The interactor turns one server page into rows
 * that carry the id, the task name, the status and a mark for a changed status. The view holds the
 * page counter and the loading and last-page flags. It asks the presenter for a page and moves the
 * counter on when the presenter's callback reports that the load finished. Rows are numbered as
 * they are appended, and binding the row with the highest number asks for the next page, so
 * scrolling to the end is what drives loading.
 */
package com.elberex.tasks.screens.answers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasStatusChangedComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.services.TasksApiService
import javax.inject.Inject

class AnswersArguments : ScreenArguments

/** The history of the user's answers, page by page. */
class AnswersScreen @Inject constructor(presenter: AnswersPresenter, view: AnswersView, interactor: AnswersInteractor) :
    Screen<TasksRouter, AnswersPresenter, AnswersView, AnswersInteractor, AnswersArguments>(presenter, view, interactor)

class AnswersInteractor : Interactor() {

    private val assembly get() = BaseApp.getApplication().assembly

    /**
     * Looked up from the app's assembly on each read, so it reflects the connection at the moment
     * of the call.
     */
    val isOnline: Boolean
        get() = assembly.getInstance(NetworkStateProvider::class.java).isConnected()

    /** A page of answers as rows; a failed load gives none, which ends the list. */
    suspend fun getAnswers(page: Int): List<ComponentData> = try {
        assembly.getInstance(TasksApiService::class.java).getAnswers(page).map {
            ComponentData {
                +IdComponent(it.id)
                +TitleComponent(it.taskName)
                +TypeStringComponent(it.status)
                // Only an isNew of exactly 1 marks the row; any other value leaves the mark off.
                if (it.isNew == 1) +HasStatusChangedComponent
            }
        }
    } catch (e: Exception) {
        // The exception is not rethrown, so the caller cannot tell a failed page from the real end
        // of the history.
        emptyList()
    }
}

/** Pages load from the first on resetPage; the next one when the last row is shown, until a page comes back empty. */
class AnswersView @Inject constructor() : AndroidListView<AnswersPresenter, AnswersView.Adapter>() {

    /**
     * Index of the next page to request; it starts at 0 and rises by one after each finished load.
     */
    private var page = 0
    /**
     * Set from the presenter's callback; once it is true, loadNextPage does nothing until
     * resetPage clears it.
     */
    private var lastPage = false
    /**
     * Keeps a second request from going out while one is still running, since binding the last row
     * can fire more than once.
     */
    private var loading = false

    override fun createAdapter() = Adapter()

    override fun isSwipeEnabled() = true

    override fun getEmptyViewLayoutId() = R.layout.tasks_answers_empty

    /**
     * Clearing the flags first is what lets loadNextPage through; with lastPage or loading still
     * true, it would return without asking for page 0.
     */
    fun resetPage() {
        page = 0
        lastPage = false
        loading = false
        adapter.setItems(emptyList())
        loadNextPage()
    }

    private fun loadNextPage() {
        // Returns at once while a page is loading or after the last page came back, so repeated
        // triggers from bound rows send only one request.
        if (loading || lastPage) return
        loading = true
        fadeInProgress()
        presenter.onLoadPage(page, object : OnLoadPageFinishCallback {
            override fun onLoadFinish(isLastPage: Boolean) {
                loading = false
                lastPage = isLastPage
                // The counter moves on only when a load finishes: once page 0 finishes, the next
                // call asks for page 1.
                page++
                fadeOutProgress()
            }
        })
    }

    fun addData(items: List<ComponentData>) {
        // Each new row is tagged with its index in the combined list: with 20 rows shown, a page
        // of 20 gets positions 20 to 39, and the row at 39 later triggers the next load.
        items.forEachIndexed { index, item -> item += AdapterPositionComponent(adapter.itemCount + index) }
        adapter.setItems(adapter.items + items)
    }

    fun setData(items: List<ComponentData>) = adapter.setItems(items)

    fun setSelected(item: ComponentData) = adapter.setSelected(item)

    /**
     * Hides the progress started by loadNextPage before telling the user there is no connection.
     */
    fun showNetworkError() {
        fadeOutProgress()
        Toast.makeText(context, R.string.tasks_no_connection, Toast.LENGTH_SHORT).show()
    }

    inner class Adapter : ComponentAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: com.elberex.screens.types.base.presenter.Presenter<*, *, *, *>?) =
            Holder(inflateView(parent, R.layout.item_task_answer))
    }

    inner class Holder(view: View) : ComponentHolder(view) {
        override fun refreshState(actualData: ComponentData) {
            itemView.findViewById<TextView>(R.id.answer_task).text = actualData[TitleComponent::class.java]?.title
            // Status strings other than "accepted" and "rejected", or a missing status, show as
            // still being checked.
            itemView.findViewById<TextView>(R.id.answer_status).setText(when (actualData[TypeStringComponent::class.java]?.type) {
                "accepted" -> R.string.tasks_answer_accepted
                "rejected" -> R.string.tasks_answer_rejected
                else -> R.string.tasks_answer_checking
            })
            itemView.findViewById<View>(R.id.answer_new).visibility =
                if (actualData.contains(HasStatusChangedComponent)) View.VISIBLE else View.GONE
            itemView.isSelected = actualData.contains(IsSelectedComponent)
            // The click goes to the outer screen's presenter with the whole row and no argument.
            itemView.setOnClickListener { this@AnswersView.presenter.onComponentClick(actualData, null) }
            // Only the row whose stored position is the adapter's last index asks for more rows.
            if (actualData[AdapterPositionComponent::class.java]?.position == adapter.itemCount - 1) {
                // Posted instead of called directly, so loading starts after the current binding
                // pass rather than during it.
                itemView.post { loadNextPage() }
            }
        }
    }
}
