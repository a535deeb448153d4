package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the YouTube player stand-in (see YouTubePlayer): a view that names the video it was
 * given instead of playing it; a video without an id is not playable.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer {

    private PlayerStateChangeListener listener;

    public YouTubePlayerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
    }

    public void initialize(OnInitializedListener onInitializedListener) {
        onInitializedListener.onInitializationSuccess(this, false);
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            listener.onError(ErrorReason.NOT_PLAYABLE);
        } else {
            setText("YouTube video " + videoId);
            listener.onLoaded(videoId);
        }
    }
}
