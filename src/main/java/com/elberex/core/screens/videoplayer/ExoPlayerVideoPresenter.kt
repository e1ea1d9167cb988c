package com.elberex.core.screens.videoplayer

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A video player screen: once its view exists the data is (re)loaded; a subclass loads the video,
 * sets its files (setContent) and reports it received (onReceiveSuccess), and then the SD file
 * (else the HD one) plays, or the user is told the network is gone.
 */
abstract class ExoPlayerVideoPresenter<P : ExoPlayerVideoPresenter<P, R, V, I, A>, R : RouterWrapper, V : ExoPlayerVideoView<P>, I : ExoPlayerVideoInteractor, A : ScreenArguments> :
    Presenter<R, V, I, A>() {

    private var files: Map<Quality, ApiFile> = emptyMap()

    override fun viewCreated() {
        super.viewCreated()
        reloadData()
    }

    open fun reloadData() = receiveData()

    abstract fun receiveData()

    fun setContent(content: Map<Quality, ApiFile>) {
        files = content
    }

    fun onReceiveSuccess() {
        if (BaseApp.inject(NetworkStateProvider::class.java).isConnected) {
            view.play(files[Quality.SD]?.url ?: files[Quality.HD]?.url)
        } else {
            view.showNetworkGoneAlert()
        }
    }

    open fun onVideoEnd() {}

    abstract fun onAlertDialogNetworkGone()

    override fun destroy() {
        view.release()
        super.destroy()
    }
}
