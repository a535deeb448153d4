/*
 * Named thumbnail quality levels. The enum holds no sizes or URLs itself.
 */
package ph.com.galneto.youtubePlayer.options;

public enum ThumbnailQuality {

    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    MAXIMUM,
    STANDARD_DEFINITION,
    MEDIUM,
    HIGH,
    DEFAULT


}
