/*
 * play() replaces any current ExoPlayer with a new one bound to the PlayerView found in bindView,
 * so bindView must run first. The presenter calls play with its chosen url and calls release when
 * it is destroyed.
 */
package com.elberex.core.screens.videoplayer

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The view of a video player screen: an ExoPlayer playing into the screen; the end of the video
 * is told to the presenter.
 */
abstract class ExoPlayerVideoView<P : ExoPlayerVideoPresenter<P, *, *, *, *>> : AndroidView<P>() {

    private lateinit var playerView: PlayerView
    private var player: ExoPlayer? = null

    override fun getLayoutId(): Int = R.layout.screen_video_player

    override fun bindView(rootView: View) {
        playerView = rootView.findViewById(R.id.video_player)
    }

    fun play(url: String?) {
        // Frees the previous player, so repeated play calls never leave two players running.
        release()
        player = ExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) presenter.onVideoEnd()
                }
            })
            // A null url sets no media item, so the player is prepared and started with nothing to
            // play.
            url?.let { setMediaItem(MediaItem.fromUri(it)) }
            prepare()
            play()
        }
        playerView.player = player
    }

    fun showNetworkGoneAlert() {
        // Pressing OK and cancelling the dialog both reach onAlertDialogNetworkGone.
        AlertDialog.Builder(context)
            .setMessage(R.string.core_video_network_gone)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onAlertDialogNetworkGone() }
            .setOnCancelListener { presenter.onAlertDialogNetworkGone() }
            .show()
    }

    fun release() {
        player?.release()
        // Clearing the field makes a second release call do nothing.
        player = null
    }
}
