/*
 * Checks the video players. PlayerLauncher.playVideo turns a link into an activity intent, which
 * launched captures so the test can start that activity itself. YouTubePlayerActivity plays the
 * video with the requested orientation, steps the volume with the volume keys and falls back to
 * the web when a video cannot be played. YouTubeUrlParser and DailyMotionPlayer.getVideoId pull
 * video ids from several link shapes. DailyMotionPlayer loads an embed page, turns fullscreen
 * toggles into orientation changes and shows an error when started without a URL.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ph.com.galneto.dailymotionPlayer.DailyMotionPlayer;
import ph.com.galneto.youtubePlayer.YouTubePlayerActivity;
import ph.com.galneto.youtubePlayer.options.OrientationMode;
import ph.com.galneto.youtubePlayer.player.PlayerLauncher;
import ph.com.galneto.youtubePlayer.player.YouTubeUrlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayersTest extends AppTestCase {

    private static Intent launched(String url) {
        Context app = RuntimeEnvironment.getApplication();
        PlayerLauncher.playVideo(app, url);
        // Returns the intent that playVideo queued on the application, so each test can start the
        // player itself with any extras it adds.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theYouTubePlayerPlaysTheVideoAndStepsTheVolume() throws Exception {
        // The ONLY_LANDSCAPE orientation extra must become the SENSOR_LANDSCAPE requested
        // orientation.
        YouTubePlayerActivity player = start(YouTubePlayerActivity.class,
                launched("https://www.youtube.com/watch?v=dQw4w9WgXcQ").putExtra("orientation", OrientationMode.ONLY_LANDSCAPE));

        // The visible text names the id parsed from the watch link.
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains("YouTube video dQw4w9WgXcQ"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Starting at volume 5, one volume-down key press must leave the music stream at 4, one
        // step lower.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aVideoThePlayerCantPlayGoesToTheWeb() throws Exception {
        YouTubePlayerActivity player = start(YouTubePlayerActivity.class, launched("https://youtu.be/dQw4w9WgXcQ"));

        // An unplayable video opens the full watch URL rebuilt from the short link's id, and the
        // player finishes.
        player.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);

        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", shadowOf(player).getNextStartedActivity().getDataString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void theLinksTheAppStoresGiveTheirVideoIds() {
        // The id must survive trailing parameters, a parameter before v, a query after a short
        // link, an embed path and surrounding spaces, while a non-YouTube link yields null.
        assertEquals("dQw4w9WgXcQ", YouTubeUrlParser.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42s"));
        assertEquals("dQw4w9WgXcQ", YouTubeUrlParser.extractVideoId("https://m.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YouTubeUrlParser.extractVideoId("https://youtu.be/dQw4w9WgXcQ?si=abc"));
        assertEquals("dQw4w9WgXcQ", YouTubeUrlParser.extractVideoId("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YouTubeUrlParser.extractVideoId(" dQw4w9WgXcQ "));
        assertNull(YouTubeUrlParser.extractVideoId("https://www.dailymotion.com/video/x7tgad0"));
        // The Dailymotion id is read from the embed path without its query string.
        assertEquals("x7tgad0", DailyMotionPlayer.getVideoId("https://www.dailymotion.com/embed/video/x7tgad0?autoplay=1"));
    }

    @Test
    public void theDailymotionPlayerTogglesFullscreenOrSaysThereIsNoVideo() throws Exception {
        DailyMotionPlayer player = start(DailyMotionPlayer.class,
                new Intent().putExtra(DailyMotionPlayer.EXTRA_VIDEO_URL, "https://www.dailymotion.com/video/x7tgad0?autoplay=1"));
        PlayerWebView web = (PlayerWebView) player.findViewById(R.id.player);
        // The embed path ends with a quote, so the loaded page uses the bare id with "?autoplay=1"
        // dropped.
        assertTrue(shadowOf((WebView) web).getLastLoadDataWithBaseURL().data.contains("/embed/video/x7tgad0\""));
        assertEquals(View.GONE, player.findViewById(R.id.tvError).getVisibility());

        ((PlayerWebView) shadowOf((WebView) web).getJavascriptInterface("player")).toggleFullscreen();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        web.toggleFullscreen();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // Without the video URL extra, the error text is shown.
        DailyMotionPlayer empty = start(DailyMotionPlayer.class, new Intent());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvError).getVisibility());
    }
}
