/*
 * Shows the details of one interview on screen and passes user actions to
 * InterviewDetailsPresenter. It wires the start button and the favorite menu item to the
 * presenter, and it offers setters the presenter calls to fill in the title, level, question count
 * and description. Other setters switch the screen between its completed and available states.
 * Download-button and content-alert calls go to a DetailsDownloadsViewMiddleware, which exists
 * only after bindDownloadsMiddleware runs. Favorite icon changes act only on the menu item stored
 * in prepareMenu.
 */
package com.elberex.attestation.screens.interviews.details

import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.elberex.attestation.R
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware
import com.elberex.attestation.screens.DetailsDownloadsViewMiddleware
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.Notifier
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.core.tint
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.ElberexButton

import javax.inject.Inject

class InterviewDetailsAndroidView @Inject private constructor(
    private val networkDialogWrapper: NetworkDialogWrapper,
    private val deepLinkHandler: DeepLinkHandler
) : BaseDetailsView<InterviewDetailsPresenter>() {

    /**
     * Each view is looked up from root on its first access and then cached, so later changes to
     * root are not seen.
     */
    private val titleTextView: TextView by lazy { root.findViewById<TextView>(R.id.title) }
    /**
     * Declared nullable because findViewById returns null when the layout has no level_name view;
     * in that case setLevelName does nothing.
     */
    private val levelTextView: TextView? by lazy { root.findViewById<TextView>(R.id.level_name) }
    private val questionCountTextView: TextView by lazy { root.findViewById<TextView>(R.id.question_count) }
    private val descriptionTextView: TextView by lazy { root.findViewById<TextView>(R.id.description_test) }
    private val descriptionLayout: View by lazy { root.findViewById<View>(R.id.description_layout) }
    private val buttonStartView: View by lazy { root.findViewById<View>(R.id.button_start) }
    private val completedView: View by lazy { root.findViewById<View>(R.id.completed) }
    private val backgroundImage: View by lazy { root.findViewById<View>(R.id.back_image) }

    /**
     * Stays null until bindDownloadsMiddleware is called, and the download methods below use safe
     * calls, so before binding they silently do nothing.
     */
    private var downloadsMiddleware: DetailsDownloadsViewMiddleware? = null

    fun bindDownloadsMiddleware(
        presenterMiddleware: DetailsDownloadsPresenterMiddleware
    ) {
        // Each call replaces any earlier middleware and gives it the root and the download_content
        // button.
        downloadsMiddleware =
            DetailsDownloadsViewMiddleware(
                presenterMiddleware,
                root,
                root.findViewById<ElberexButton>(R.id.download_content),
                true,
                networkDialogWrapper
            )
    }

    override fun getPlaceHolderLayoutId(): Int {
        return R.layout.screen_details_placeholder
    }

    /**
     * Start clicks are only forwarded to the presenter; the view does not change its own state
     * here.
     */
    override fun bindView(view: View) {
        buttonStartView.setOnClickListener {
            presenter.onStartInterviewClick()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_attestation_interview_details
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // The title comes from a fixed string resource, not from the interview data; setName fills
        // the separate title text view.
        setTitle(context.getString(R.string.tests_details_interview_title))
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_favorite
    }

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        // Keeps the favorite item so the setIsFavorite methods can change its icon; it stays null
        // if the menu is null or lacks that item.
        favoriteMenuItem = menu?.findItem(R.id.favorite)
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.favorite)
            presenter.onFavoriteClick()
        // The favorite click is forwarded to the presenter, but the return value still comes from
        // the base class.
        return super.onMenuItemSelected(menuItem)
    }

    private var favoriteMenuItem: MenuItem? = null

    fun setLevelName(name: String?) {
        levelTextView?.let {
            it.text = name
        }
    }

    fun setName(name: String?) {
        titleTextView.text = name
    }

    fun setDescription(description: String?) {
        // A null or empty description makes the block INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (!StringUtils.isEmpty(description)) {
            descriptionLayout.visibility = View.VISIBLE
            val spanned = Html.fromHtml(description)
            // The HTML is parsed into styled text and handed, with the text view, to
            // deepLinkHandler along with an empty callback.
            deepLinkHandler.handle(descriptionTextView, spanned) {}
        } else {
            descriptionLayout.visibility = View.INVISIBLE
        }
    }

    fun setQuestionCount(count: Int) {
        // count is passed both as the plural selector and as the format argument, so a count of 1
        // picks the singular form and shows "1".
        questionCountTextView.text = context.resources.getQuantityString(
            R.plurals.tests_details_question_count, count, count
        )
    }

    fun showAsCompleted() {
        completedView.visibility = View.VISIBLE
        buttonStartView.visibility = View.GONE
        // The completed state shows the completed marker, hides the start button and enables the
        // background image; showAsAvailable reverses all three.
        backgroundImage.isEnabled = true
    }

    fun showAsAvailable() {
        completedView.visibility = View.GONE
        buttonStartView.visibility = View.VISIBLE
        backgroundImage.isEnabled = false
    }

    fun hideStartButton() {
        buttonStartView.visibility = View.GONE
    }

    fun showDownloadContentButton() {
        downloadsMiddleware?.showDownloadContentButton()
    }

    fun hideDownloadContentButton() {
        downloadsMiddleware?.hideDownloadContentButton()
    }

    fun showAlertHasContent() {
        downloadsMiddleware?.showAlertHasContent()
    }

    fun showVideoConferenceRunningWarning() {
        Notifier.notify(root, R.string.common_unable_to_open_zoom_meeting_in_progress_toast, Notifier.Length.LONG)
    }

    fun showFavoriteAddedMessage() {
        FavoriteAddedSnackBar.invoke(root)
    }

    fun showFavoriteRemovedMessage() {
        FavoriteRemovedSnackBar.invoke(root)
    }

    fun setIsFavoriteActive() {
        favoriteMenuItem?.let {
            // The active state uses a tinted bookmark drawable, and the menu is not invalidated
            // here.
            it.icon = tint(R.drawable.ic_bookmark_active, R.color.favoriteActive)
        }
    }

    fun setIsFavoriteInactive() {
        favoriteMenuItem?.let {
            it.setIcon(R.drawable.ic_bookmark)
        }
        // After the plain icon is restored, the options menu is invalidated so it gets rebuilt.
        invalidateOptionsMenu()
    }
}
