package ph.com.galneto.youtubePlayer.player;

import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;

/**
 * Loads a YouTube video's title off the main thread, through the oEmbed endpoint that the
 * oembed_url setting names.
 */
public class VideoLoader {

    public interface LoadListener {
        /** On the main thread, with the title; not called when it can't be loaded. */
        void onLoaded(String title);
    }

    public void load(final String videoId, final LoadListener listener) {
        if (videoId == null) {
            return;
        }
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String url = Uri.parse(UtilsApp.getAppContext().getString(R.string.oembed_url)).buildUpon()
                        .appendQueryParameter("url", YouTubeUrlParser.buildWebUrl(videoId))
                        .appendQueryParameter("format", "json").build().toString();
                try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    return new JSONObject(scanner.useDelimiter("\\A").next()).getString("title");
                }
            }
        }).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) {
                if (!task.isFaulted()) {
                    listener.onLoaded(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
