/*
 * Fills the interview details screen from local data and handles the start and favorite actions.
 * viewCreated loads the interview by the argument id. It then fills the name, level, question
 * count, description, completion state and download controls, and clears the new mark with a sync.
 * The favorite flag is flipped on the held interview object and saved on an IO coroutine of the
 * presenter's main scope, which destroy cancels. Starting is refused while a video conference is
 * running.
 */
package com.elberex.attestation.screens.interviews.details

import com.elberex.attestation.AttestationRouter
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware
import com.elberex.conference_api.VideoConferenceProvider
import com.elberex.core.app.BaseApp
import com.elberex.screens.ScreenArguments
import com.elberex.screens.Screen
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

class InterviewDetailsArguments(val id: Int) : ScreenArguments

class InterviewDetailsScreen @Inject constructor(
    presenter: InterviewDetailsPresenter,
    view: InterviewDetailsAndroidView,
    interactor: InterviewDetailsInteractor
) : Screen<AttestationRouter, InterviewDetailsPresenter, InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments>(presenter, view, interactor)

/**
 * An interview's details: shown from the device's data; opening a new one clears its "new" mark.
 */
class InterviewDetailsPresenter @Inject constructor(
    private val conference: VideoConferenceProvider
) : Presenter<AttestationRouter, InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments>(),
    CoroutineScope by MainScope() {

    /**
     * Set in viewCreated. The click handlers and showFavorite read it, so they must not run before
     * that.
     */
    private lateinit var interview: Interview

    override fun viewCreated() {
        super.viewCreated()
        val id = arguments.id
        interview = interactor.getInterview(id)
        view.setName(interview.name)
        // The level is looked up by levelId. An unknown level passes null as the name to the view.
        view.setLevelName(BaseApp.getApplication().assembly.getInstance(InterviewLevelProvider::class.java).getObject(interview.levelId)?.name)
        view.setQuestionCount(interview.questionCount)
        view.setDescription(interview.description)
        if (interactor.getInterviewStatistic(id).completed) view.showAsCompleted() else view.showAsAvailable()
        val downloads = DetailsDownloadsPresenterMiddleware(interactor.getDownloadsMiddleware(), id)
        view.bindDownloadsMiddleware(downloads)
        // The download button shows only when the interview has test content and the middleware
        // still has something to download.
        if (interactor.hasTestContent(id) && downloads.hasContentToDownload()) {
            view.showDownloadContentButton()
        } else {
            view.hideDownloadContentButton()
        }
        view.onDataLoaded()
        // The menu is made again once the title is set: its icon follows then.
        view.root.post { showFavorite() }
        // The flag is cleared on the object before the interactor syncs it. An interview that is
        // already seen triggers no sync.
        if (interview.isNew) {
            interview.isNew = false
            interactor.syncIsNewChange(interview)
        }
    }

    fun onStartInterviewClick() {
        // While a conference is running, the user only sees a warning and the interview process
        // screen does not open.
        if (conference.isConferenceRunning()) view.showVideoConferenceRunningWarning()
        else router.startInterviewProcessScreen(interview.id)
    }

    fun onFavoriteClick() {
        // The new value is kept in a local, so the IO write saves this click's value even if the
        // field changes again before the write runs.
        val favorite = !interview.isFavorite
        interview.isFavorite = favorite
        showFavorite()
        if (favorite) view.showFavoriteAddedMessage() else view.showFavoriteRemovedMessage()
        launch(Dispatchers.IO) { interactor.setFavorite(interview.id, favorite) }
    }

    private fun showFavorite() {
        if (interview.isFavorite) view.setIsFavoriteActive() else view.setIsFavoriteInactive()
    }

    override fun destroy() {
        cancel()
        super.destroy()
    }
}
