package ph.com.galneto.youtubePlayer.player;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the YouTube video id out of the links the app stores.
 */
public class YouTubeUrlParser {

    private static final Pattern ID_IN_URL = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/|/live/)([\\w-]{11})");
    private static final Pattern BARE_ID = Pattern.compile("[\\w-]{11}");

    /**
     * The id from a watch, short, embed or live link, or a bare id as it is; null otherwise, e.g.
     * "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5" gives "dQw4w9WgXcQ".
     */
    public static String extractVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = ID_IN_URL.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return BARE_ID.matcher(url.trim()).matches() ? url.trim() : null;
    }

    public static String buildWebUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
