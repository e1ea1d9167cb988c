/* Stand-in for ExoPlayer 2's Player interface (com.google.android.exoplayer2.Player): the playback states and the listener told of their changes. */
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    MediaItem getCurrentMediaItem();

    void prepare();

    void play();

    boolean isPlaying();

    void release();

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
