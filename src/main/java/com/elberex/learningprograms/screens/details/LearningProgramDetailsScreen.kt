/*
 * Shows one learning program from a component map that the interactor builds, keyed by header,
 * progress, rating and sections. The presenter loads it when the view is created and again on the
 * next showed() after a material was opened. Each result fills the view in a fixed order before
 * the favourite mark is read, and for network results the program's new and checked marks are then
 * cleared. Download state comes from the interactor and is redrawn on the main thread whenever the
 * download listener reports, and the favourite toggle writes on the IO dispatcher before it reads
 * the stored mark back.
 */
package com.elberex.learningprograms.screens.details

import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.R
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.MapComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteBean
import com.elberex.core.services.repository.MainThreadEmitBuilder
import com.elberex.core.services.repository.Source
import com.elberex.core.view.adapters.rows.RowClickListener
import com.elberex.downloadable.DownloadProgressListener
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.RowsAdapter
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor.Companion.HEADER_COMPONENT
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor.Companion.PROGRESS_COMPONENT
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor.Companion.RATING_COMPONENT
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor.Companion.SECTIONS_COMPONENT
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * id is the program's id, used to load it, for its favourite mark and for clearing its marks.
 */
class LearningProgramDetailsArguments(val id: Int) : ScreenArguments

/** A material the app opens as it is (a document, a page, a SCORM package, a test to take). */
class LearningProgramMaterialArguments(val title: String, val type: String, val url: String?) : ScreenArguments

class LearningProgramMaterialScreen : PlainScreen()

/**
 * A program: header, progress, rating, sections with materials (opening one records its view),
 * the download of its files, and the favourite mark. Back from a material reloads it.
 */
class LearningProgramDetailsPresenter @Inject constructor(private val favoritesService: FavoritesService) :
    Presenter<LearningProgramsRouter, LearningProgramDetailsView, LearningProgramDetailsInteractor, LearningProgramDetailsArguments>(),
    DownloadProgressListener, RowClickListener {

    /**
     * Download callbacks are posted through this main-thread handler before the view is touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set from the header's item on each show; until then download clicks and redraws do nothing.
     */
    private var downloadable: Downloadable? = null
    /**
     * Set when a material is opened, so that coming back to this screen reloads the program and
     * its results.
     */
    private var reload = false
    var isFavorite = false
        private set

    /**
     * The listener is registered before the first load and removed in destroy.
     */
    override fun viewCreated() {
        super.viewCreated()
        interactor.registerDownloadProgressListener(this)
        load()
    }

    override fun showed() {
        super.showed()
        if (reload) {
            reload = false
            load()
        }
    }

    /**
     * Each result arrives on the main thread with its Source, which show uses to decide whether to
     * clear the marks. An error only shows a message and keeps what is already on screen.
     */
    private fun load() = interactor.getLearningProgram(arguments.id, MainThreadEmitBuilder<ComponentData, Source>()
        .onSuccess { data, source -> show(data, source) }
        .onError { view.showMessage(R.string.lp_connection_error) }
        .build())

    /**
     * Without a map or a header component nothing is drawn. A missing progress, rating or sections
     * entry only leaves that part empty: the rating is hidden and no rows are shown.
     */
    private fun show(data: ComponentData, source: Source) {
        val map = data[MapComponent::class.java]?.map ?: return
        val header = map[HEADER_COMPONENT] ?: return
        view.showHeader(header[TitleComponent::class.java]?.title, header[CategoryComponent::class.java]?.category,
            header[DescriptionComponent::class.java]?.description)
        view.showProgress(map[PROGRESS_COMPONENT]?.get(TitleComponent::class.java)?.title, map[RATING_COMPONENT]?.get(TitleComponent::class.java)?.title)
        view.showSections(map[SECTIONS_COMPONENT]?.get(ListComponent::class.java)?.items.orEmpty())
        // The header's item is the program's downloadable; an item of any other kind leaves
        // nothing to download.
        downloadable = header[ItemComponent::class.java]?.item as? Downloadable
        showDownload()
        isFavorite = favoritesService.isFavorite(arguments.id, FavoriteBean.TYPE_LEARNING_PROGRAM)
        view.invalidateMenu()
        // The marks are cleared once the server's copy is shown.
        if (source == Source.NETWORK) {
            if (IsNewComponent::class.java in header) interactor.removeIsNew(arguments.id)
            if (IsCheckedComponent::class.java in header) interactor.dropChecked(arguments.id)
        }
    }

    /**
     * Rows without an id, or whose id the interactor cannot resolve to a material, are ignored.
     * Link, pdf and html materials record a view before they open. A test that already has answers
     * opens its answers screen with the image flag, and every other non-link material opens the
     * material screen.
     */
    override fun onComponentClick(item: ComponentData, argument: String?) {
        val id = item[IdComponent::class.java]?.id ?: return
        val material = interactor.getMaterial(id) ?: return
        when (material.type) {
            "link" -> interactor.addUrlViewStatistic(id)
            "pdf" -> interactor.addPdfViewStatistic(id)
            "html" -> interactor.addHtmlViewStatistic(id)
        }
        // Set before navigating, so that the return to this screen reloads it and shows the new
        // result.
        reload = true
        when {
            material.type == "link" -> router.openLink(material.url)
            material.type == "test" && material.statistic?.answers != null -> router.startAnswersScreen(id, material.hasImageQuestion)
            else -> router.startMaterialScreen(material)
        }
    }

    /** Downloads the files, or cancels, unqueues or removes them as they stand. */
    fun onDownloadClick() {
        val files = downloadable ?: return
        // The click acts on the current status: a downloaded program is removed, a running
        // download is cancelled and a queued one is unqueued. In any other status, such as an
        // error, a new download starts only when the device is online and the space check passes
        // for files.size.
        when (interactor.getDownloadStatus(files)) {
            DownloadStatus.DOWNLOADED -> interactor.removeLearnProgram(files)
            DownloadStatus.DOWNLOADING -> interactor.cancelDownload(files)
            DownloadStatus.QUEUED -> interactor.removeDownloadableFromQueue(files)
            else -> when {
                !interactor.isOnline() -> view.showMessage(R.string.lp_connection_error)
                !interactor.hasFreeSpace(files.size) -> view.showMessage(R.string.lp_no_space)
                else -> interactor.downloadLearningProgram(files)
            }
        }
        // Redraws at once so that the label follows the action without waiting for a listener
        // call.
        showDownload()
    }

    /**
     * The button shows only when the downloadable has items. The text under it gives the storage
     * size when downloaded, the amount so far against that size while downloading, a fixed text
     * when queued or failed, and just the size otherwise.
     */
    private fun showDownload() {
        val files = downloadable ?: return
        val status = interactor.getDownloadStatus(files)
        val size = interactor.getStorageSize(files)
        view.showDownload(files.items.isNotEmpty(), status, when (status) {
            DownloadStatus.DOWNLOADED -> view.context.getString(R.string.lp_download_done, size)
            DownloadStatus.DOWNLOADING -> view.context.getString(R.string.lp_download_progress,
                interactor.getDownloadingActualSize(files, interactor.getActualProgress(files)), size)
            DownloadStatus.QUEUED -> view.context.getString(R.string.lp_download_queued)
            DownloadStatus.ERROR -> view.context.getString(R.string.lp_download_error)
            else -> size
        })
    }

    /**
     * The progress value is not used, because showDownload asks the interactor for the current
     * progress itself.
     */
    override fun onProgress(downloadable: Downloadable, progress: Int) = onStatusChanged(downloadable, DownloadStatus.DOWNLOADING)

    /** Any download may be one of the program's (its files or its tests' images). */
    override fun onStatusChanged(downloadable: Downloadable, status: DownloadStatus) {
        // A change to any downloadable redraws this screen's state, which is read again from the
        // interactor.
        handler.post { showDownload() }
    }

    fun onFavoriteClick() {
        // The wanted value is taken before the write. After the write the mark is read back from
        // the favourites service, so the menu shows what was stored.
        val value = !isFavorite
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) { interactor.setIsFavorite(arguments.id, value) }
            isFavorite = favoritesService.isFavorite(arguments.id, FavoriteBean.TYPE_LEARNING_PROGRAM)
            view.invalidateMenu()
        }
    }

    override fun destroy() {
        interactor.unregisterDownloadProgressListener(this)
        super.destroy()
    }
}

class LearningProgramDetailsView @Inject constructor() : AndroidView<LearningProgramDetailsPresenter>() {

    private lateinit var title: TextView
    private lateinit var category: TextView
    private lateinit var description: TextView
    private lateinit var progress: TextView
    private lateinit var rating: TextView
    private lateinit var download: Button
    private lateinit var downloadStatus: TextView
    /**
     * Created on first use with the presenter as the rows' listener, so RowHolder routes row taps
     * to the presenter.
     */
    private val adapter by lazy { RowsAdapter(presenter) }
    /**
     * Kept so that getTitle returns the program's name once the header is shown, and null before
     * that.
     */
    private var name: String? = null

    override fun getLayoutId() = R.layout.screen_lp_details

    override fun bindView(rootView: View) {
        title = rootView.findViewById(R.id.lp_details_title)
        category = rootView.findViewById(R.id.lp_details_category)
        description = rootView.findViewById(R.id.lp_details_description)
        progress = rootView.findViewById(R.id.lp_details_progress)
        rating = rootView.findViewById(R.id.lp_details_rating)
        download = rootView.findViewById(R.id.lp_details_download)
        downloadStatus = rootView.findViewById(R.id.lp_details_download_status)
        download.setOnClickListener { presenter.onDownloadClick() }
        rootView.findViewById<RecyclerView>(R.id.lp_details_sections).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun getTitle(): String? = name

    override fun getMenuResourceId() = R.menu.menu_favorite

    override fun prepareMenu(menu: Menu?) {
        // The label follows presenter.isFavorite, and invalidateMenu asks the activity to rebuild
        // its menu after that value changes.
        menu?.findItem(R.id.favorite)?.setTitle(if (presenter.isFavorite) R.string.lp_favorite_remove else R.string.lp_favorite_add)
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId != R.id.favorite) return false
        presenter.onFavoriteClick()
        return true
    }

    fun invalidateMenu() {
        activity?.invalidateOptionsMenu()
    }

    fun showHeader(name: String?, categoryName: String?, text: String?) {
        this.name = name
        actionBar?.setTitle(name)
        title.text = name
        category.text = categoryName
        description.text = text
    }

    fun showProgress(progressText: String?, ratingText: String?) {
        progress.text = progressText
        rating.text = ratingText
        // Only a null text hides the rating; an empty one leaves it visible.
        rating.visibility = if (ratingText == null) View.GONE else View.VISIBLE
    }

    fun showSections(items: List<ComponentData>) = adapter.setItems(items)

    fun showDownload(hasFiles: Boolean, status: DownloadStatus, text: String) {
        download.visibility = if (hasFiles) View.VISIBLE else View.GONE
        // The status line is shown and hidden together with the button.
        downloadStatus.visibility = download.visibility
        // The label names what onDownloadClick will do in that status: remove, cancel (also for a
        // queued download) or download.
        download.setText(when (status) {
            DownloadStatus.DOWNLOADED -> R.string.lp_download_remove
            DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> R.string.lp_download_cancel
            else -> R.string.lp_download
        })
        downloadStatus.text = text
    }

    fun showMessage(message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

class LearningProgramDetailsScreen @Inject constructor(
    presenter: LearningProgramDetailsPresenter,
    view: LearningProgramDetailsView,
    interactor: LearningProgramDetailsInteractor
) : Screen<LearningProgramsRouter, LearningProgramDetailsPresenter, LearningProgramDetailsView, LearningProgramDetailsInteractor, LearningProgramDetailsArguments>(presenter, view, interactor)
