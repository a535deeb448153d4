package com.google.android.youtube.player;

/**
 * Plain stand-in for the YouTube Android Player API (a renderer, not served): only the members
 * that PlayerLauncher and YouTubePlayerActivity use.
 */
public interface YouTubePlayer {

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum ErrorReason { NOT_PLAYABLE }

    interface OnInitializedListener {
        void onInitializationSuccess(YouTubePlayer player, boolean wasRestored);
    }

    interface PlayerStateChangeListener {
        void onLoaded(String videoId);

        void onError(ErrorReason reason);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void loadVideo(String videoId);
}
