package ph.com.galneto.youtubePlayer.options;

/**
 * Modes of interaction with the device orientation when playing a video.
 */
public enum OrientationMode {
    /**
     * These values are sent as Intent extras, which works because Java enums are Serializable.
     */
    AUTO,

    AUTO_START_WITH_LANDSCAPE,

    ONLY_LANDSCAPE,

    ONLY_PORTRAIT,
}
