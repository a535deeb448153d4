package ph.com.galneto.wallpaper

import android.app.WallpaperManager
import bolts.Continuation
import bolts.Task
import java.net.URL
import java.util.concurrent.Callable

/**
 * Wallpaper Setter
 */
class WallpaperSetter {

  companion object {

    /**
     * Set wallpaper
     */
    fun setWallpaper(imageUrl : String, wallpaperManager : WallpaperManager, callback : WallpaperSetCallback) {

      val callable = Callable {

        // Built inside the callable, so a malformed imageUrl fails when the callable runs, not in
        // setWallpaper.
        val url = URL(imageUrl)

        val connection = url.openConnection()
        connection.getInputStream().use { inputStream -> wallpaperManager.setStream(inputStream) }
      }

      // The callback runs on the UI thread after success and failure alike; the error is null on
      // success.
      Task.callInBackground(callable)
          .continueWith (Continuation <Unit, Any> {

            Task.UI_THREAD_EXECUTOR.execute {

              callback.onResult(it.error)
            }
          })
    }
  }

  /**
   * Set wallpaper callback
   */
  interface WallpaperSetCallback {

    fun onResult(e : Exception?)
  }
}
