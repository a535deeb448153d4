package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35 lacks; with it
 * on the test class path the wallpaper service can be used.
 */
public final class WallpaperDescription {
}
