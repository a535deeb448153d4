/*
 * Reads every setting from the launching intent in onCreate, applies the requested orientation,
 * then builds a YouTubePlayerView and initializes it with this activity as its listener. The
 * player answers through onInitializationSuccess, which sets the style, registers this activity
 * for state changes and loads the video. After that, onLoaded and onError react to that video. The
 * fields are written only in onCreate and are read by these later callbacks, so they must be set
 * before initialize is called.
 */
package ph.com.galneto.youtubePlayer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import ph.com.galneto.youtubePlayer.options.OrientationMode;
import ph.com.galneto.youtubePlayer.player.VolumeController;
import ph.com.galneto.youtubePlayer.player.YouTubeLauncher;

/**
 * Plays "video_id" full screen in the given "player_style" and "orientation". The volume keys
 * step the music volume, with the system's volume panel when "show_audio_ui" is set; with
 * "handle_error", a video the player can't play goes to the YouTube app or site instead.
 */
public class YouTubePlayerActivity extends AppCompatActivity
        implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * Read on the first load and again on error to hand the same video to YouTubeLauncher; it is
     * null when the intent carries no "video_id".
     */
    private String videoId;
    private YouTubePlayer.PlayerStyle playerStyle;
    /**
     * The intent must carry this extra: the switch in onCreate reads it directly, and onLoaded
     * checks it again.
     */
    private OrientationMode orientation;
    private boolean showAudioUi;
    private boolean handleError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("video_id");
        playerStyle = (YouTubePlayer.PlayerStyle) getIntent().getSerializableExtra("player_style");
        orientation = (OrientationMode) getIntent().getSerializableExtra("orientation");
        // Both flags default to true when the intent leaves them out, so a bare intent shows the
        // volume panel and falls back on errors.
        showAudioUi = getIntent().getBooleanExtra("show_audio_ui", true);
        handleError = getIntent().getBooleanExtra("handle_error", true);

        // The two ONLY modes use the sensor variants so the screen can still flip within that
        // orientation, and AUTO_START_WITH_LANDSCAPE pins plain landscape until onLoaded releases
        // it. Any other mode lets the sensor choose freely from the start.
        switch (orientation) {
            case ONLY_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case ONLY_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case AUTO_START_WITH_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        YouTubePlayerView playerView = new YouTubePlayerView(this);
        setContentView(playerView);
        // Results come back to this activity's listener methods, which is why the fields above are
        // filled first.
        playerView.initialize(this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(playerStyle);
        player.setPlayerStateChangeListener(this);
        // A restored player already holds its video and position, so loading again would restart
        // playback from the beginning.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onLoaded(String loadedVideoId) {
        // Started in landscape; from here on the sensor decides.
        if (orientation == OrientationMode.AUTO_START_WITH_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        if (handleError) {
            YouTubeLauncher.launchVideo(this, videoId);
            // Finishing after the hand-off keeps Back from returning to a player that failed;
            // without handleError the activity stays open on the error.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed here so the default handling doesn't change the volume a
        // second time; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeController.adjustVolume(this, keyCode == KeyEvent.KEYCODE_VOLUME_UP, showAudioUi);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
