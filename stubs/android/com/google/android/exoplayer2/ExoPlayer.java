/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.ExoPlayer and its Builder): a player device without decoder or renderer. It takes a media item, is ready once prepared and plays when told, but its stream never advances, so it never reaches its end by itself. */
package com.google.android.exoplayer2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public interface ExoPlayer extends Player {

    final class Builder {

        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new Device();
        }
    }

    final class Device implements ExoPlayer {

        private final List<Listener> listeners = new ArrayList<>();
        private MediaItem mediaItem;
        private int state = STATE_IDLE;
        private boolean playing;

        private Device() {
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void setMediaItem(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public MediaItem getCurrentMediaItem() {
            return mediaItem;
        }

        @Override
        public void prepare() {
            if (mediaItem != null) {
                setState(STATE_READY);
            }
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public boolean isPlaying() {
            return playing && state == STATE_READY;
        }

        @Override
        public void release() {
            playing = false;
            listeners.clear();
            state = STATE_IDLE;
        }

        private void setState(int state) {
            this.state = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }
}
