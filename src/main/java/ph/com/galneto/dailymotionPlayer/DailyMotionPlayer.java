/*
 * Plays one Dailymotion video in a web-based player view. onCreate takes the id from a URL extra
 * when present, cutting it out with getVideoId, or else from a plain id extra, and shows an error
 * text when neither yields one. Fullscreen toggle events from the player flip the requested
 * orientation and the player's fullscreen button, tracked in currentMode, and onResume and onPause
 * pass the activity's lifecycle on to the player.
 */
package ph.com.galneto.dailymotionPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dailymotion.android.player.sdk.PlayerWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import ph.com.galneto.R;
import ph.com.galneto.BaseActivity;

public class DailyMotionPlayer extends BaseActivity {

    public static String EXTRA_VIDEO_URL = "VIDEO_URL";
    public static String EXTRA_VIDEO_ID = "VIDEO_ID";

    private String videoId = "";

    private static int STATE_NORMAL = 1;
    private static int STATE_FULLSCREEN = 2;

    private int currentMode = STATE_NORMAL;

    @BindView(R.id.player) PlayerWebView player;
    @BindView(R.id.tvError) TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_motion_player);
        ButterKnife.bind(this);

        // The URL extra wins; the id extra is read only when the URL is null or empty, and a
        // missing id becomes "" so the check below shows the error.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        if (TextUtils.isEmpty(videoId)) {
            videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
            if (videoId == null) {
                videoId = "";
            }
        } else {
            videoId = getVideoId(videoId);
        }

        if (!TextUtils.isEmpty(videoId)) {
            player.load(videoId);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }

        player.setEventListener(new PlayerWebView.EventListener() {
            @Override public void onEvent(String event, HashMap<String, String> params) {
                if (event.equals("fullscreen_toggle_requested")) {
                    toggleScreenMode(currentMode);
                }
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
        player.onPause();
    }

    /**
     * The parameter shadows the field; the listener passes the field's value, and the field is
     * then switched to the other state.
     */
    private void toggleScreenMode(int currentMode) {

        if (currentMode == STATE_NORMAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            player.setFullscreenButton(true);
            this.currentMode = STATE_FULLSCREEN;
        } else if (currentMode == STATE_FULLSCREEN) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.setFullscreenButton(false);
            this.currentMode = STATE_NORMAL;
        }
    }

    /**
     * Removes every embed/ and video/, drops the query through normalizeUrl, then strips the exact
     * https www prefix; that prefix plus embed/video/x7abc?autoplay=1 becomes x7abc. Any other
     * scheme or host stays in the result, and an unparsable URL gives "".
     */
    public static String getVideoId(String videoUrl) {

        videoUrl = videoUrl.replace("embed/", "");
        videoUrl = videoUrl.replace("video/", "");
        String normalized;
        try {
            normalized = normalizeUrl(videoUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "";
        }
        return normalized.replace("https://www.dailymotion.com/", "");
    }

    /**
     * Rebuilds the URI from scheme, authority, path and fragment only, so the query string is
     * dropped.
     */
    public static String normalizeUrl(String url) throws URISyntaxException {

        URI uri = new URI(url);
        URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null,
                uri.getFragment());
        return newUri.toString();
    }

    /**
     * The string goes in as the URL extra, so onCreate runs it through getVideoId rather than
     * using it as an id.
     */
    public static void startPlayer(Context context, String videoUrl) {

        Intent intent = new Intent(context, DailyMotionPlayer.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);

        context.startActivity(intent);
    }
}
