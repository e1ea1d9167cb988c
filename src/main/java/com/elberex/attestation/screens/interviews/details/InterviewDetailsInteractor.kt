/*
 * Supplies interview data to the details screen and performs its side effects. It reads the
 * interview, its statistics and its questions from providers, and stamps the interview with its
 * favorite state. It decides whether questions carry images and builds a TestDownloadable that
 * bundles those images with their total size. It records is-new changes, notifies listeners and
 * starts a sync, and it updates the favorite record. FavoritesService and InterviewLevelProvider
 * are fetched from the application assembly at construction, while AppEventBus is fetched lazily
 * on first use.
 */
package com.elberex.attestation.screens.interviews.details

import com.elberex.attestation.data.beans.downloadable.TestDownloadable
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewQuestion
import com.elberex.attestation.data.providers.AttestationIsNewProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.services.IAttestationContextInteractorService
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware
import com.elberex.attestation.screens.common.details.AttestationDetailsCommonInteractor
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Downloadable
import com.elberex.core.data.api.ImageAnswerDownloadable
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.attestationInterviewFavorite
import com.elberex.core.services.synchronization.EmptyUpdateListener

import javax.inject.Inject

class InterviewDetailsInteractor @Inject constructor(
    private val interviewProvider: InterviewProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val interviewQuestionProvider: InterviewQuestionProvider,
    isNewProvider: AttestationIsNewProvider,
    contextInteractorService: IAttestationContextInteractorService,
    service: AttestationSynchronizationService
) : AttestationDetailsCommonInteractor(contextInteractorService, isNewProvider, service) {

    private val favoritesService: FavoritesService
    private val levelsProvider: InterviewLevelProvider

    /**
     * Resolved on first use, which is the first syncIsNewChange call.
     */
    private val eventBus: AppEventBus by lazy {
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    }

    init {
        favoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
        levelsProvider = BaseApp.getApplication().assembly.getInstance(InterviewLevelProvider::class.java)
    }

    fun getInterviewStatistic(id: Int): InterviewStatistic = interviewStatisticProvider.getObject(id)

    fun getInterview(id: Int): Interview = interviewProvider.getObject(id).also {
        // The favorite state is not stored with the interview; it is looked up by id and the
        // "interview" kind, then set on the returned object.
        it.isFavorite = favoritesService.isFavorite(id, "interview")
    }

    fun hasTestContent(id: Int): Boolean {
        // A null question list counts as empty, so the result is false. Otherwise the method
        // returns true at the first question that has an image URL or any option with an image
        // answer.
        val questions = interviewQuestionProvider.getQuestionsByInterviewID(id) ?: listOf()
        questions.forEach {
            if (hasQuestionImageUrl(it)) return true
            if (hasImagesAnswers(it)) return true
        }
        return false
    }

    private fun hasQuestionImageUrl(question: InterviewQuestion): Boolean {
        // A missing origin, a null URL or an empty URL all count as no image.
        return !question.image.origin?.url.isNullOrEmpty()
    }

    private fun hasImagesAnswers(question: InterviewQuestion): Boolean {
        return question.options.any { it.imageAnswer != null }
    }

    /**
     * Runs in order: the interview is saved, its id is marked in isNewProvider, and IsNewChanged
     * is fired on the UI thread with the module configuration id (which may be null). Then a sync
     * starts with an EmptyUpdateListener.
     */
    fun syncIsNewChange(interview: Interview) {
        interviewProvider.addObject(interview)
        isNewProvider.addInterview(interview.id)
        eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(getModuleConfiguration()?.id))
        synchronizationService.sync(EmptyUpdateListener())
    }

    override fun getContentDownloadable(id: Int): TestDownloadable? {
        var contentSizeTotal: Long = 0
        val downloadables = mutableListOf<Downloadable<*>>()

        // Applies the same image checks as hasTestContent. For example, one question image of size
        // 200 plus two answer images of 50 each yields 3 downloadables and a total of 300.
        interviewQuestionProvider.getQuestionsByInterviewID(id)?.forEach { question ->
            if (hasQuestionImageUrl(question)) {
                downloadables.add(question.image)
                contentSizeTotal += question.image.size
            }

            question.options.forEach {
                it.imageAnswer?.let {
                    val downloadable = ImageAnswerDownloadable(it)
                    downloadables.add(downloadable)
                    contentSizeTotal += downloadable.size
                }

            }
        }
        // With no images the result is null. The name comes from a second interviewProvider
        // lookup.
        return if (downloadables.isEmpty()) null
        else TestDownloadable(id, contentSizeTotal, interviewProvider.getObject(id).name, downloadables, false)
    }

    fun getDownloadsMiddleware(): DetailsDownloadsInteractorMiddleware {
        // Returns this interactor itself, which is a DetailsDownloadsInteractorMiddleware through
        // its base class.
        return this
    }

    suspend fun setFavorite(id: Int, favorite: Boolean) {
        // If either the interview or its level is not found, the method returns without updating
        // the favorite.
        val interview = interviewProvider.getObject(id) ?: return
        val level = levelsProvider.getObject(interview.levelId) ?: return

        // The favorite record carries the interview name and the level id and name along with the
        // new flag.
        favoritesService.updateFavorite(attestationInterviewFavorite(id, interview.name, level.id, level.name, favorite))
    }
}
