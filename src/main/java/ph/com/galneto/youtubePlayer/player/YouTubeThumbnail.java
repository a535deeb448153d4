package ph.com.galneto.youtubePlayer.player;

import android.text.TextUtils;

import ph.com.galneto.youtubePlayer.options.ThumbnailQuality;

/**
 * Builds the address of a YouTube video's thumbnail.
 */
public class YouTubeThumbnail {

    // By ThumbnailQuality ordinal: the numbered frames first, then the named sizes.
    private static final String[] NAMES = {"0", "1", "2", "3", "maxresdefault", "sddefault", "mqdefault", "hqdefault", "default"};

    /**
     * The thumbnail URL of that quality, or null without a video id.
     */
    public static String getUrl(String videoId, ThumbnailQuality quality) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        return String.format("https://img.youtube.com/vi/%s/%s.jpg", videoId, NAMES[quality.ordinal()]);
    }
}
