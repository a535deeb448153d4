/*
 * Opens the in-app YouTube player activity for a video. It first reduces the input to a bare ID
 * with YouTubeUrlParser, then passes fixed extras: default style, automatic orientation, audio UI
 * shown and error handling on.
 */
package ph.com.galneto.youtubePlayer.player;

import android.content.Context;
import android.content.Intent;

import com.google.android.youtube.player.YouTubePlayer;

import ph.com.galneto.youtubePlayer.YouTubePlayerActivity;
import ph.com.galneto.youtubePlayer.options.OrientationMode;

public class PlayerLauncher {

    public static void playVideo(Context context, String videoId) {
        String id = YouTubeUrlParser.extractVideoId(videoId);

        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra("video_id", id);
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", OrientationMode.AUTO);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        // NEW_TASK allows starting the activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
