package ph.com.galneto.wallpaper

import a.i_2
import a.k
import android.app.WallpaperManager
import java.net.URL
import java.util.concurrent.Callable

/**
 * Wallpaper Setter
 */
class WallpaperSetterHolder {

  companion object {

    /**
     * Set wallpaper
     */
    fun setWallpaper(imageUrl : String, wallpaperManager : WallpaperManager, callback : WallpaperSetCallback) {

      val callable = Callable {

        // Built inside the callable, so a malformed imageUrl fails when the callable runs, not in
        // setWallpaper.
        val getUrl = URL(imageUrl)

        val connection = getUrl.openConnection()
        val inputStream = connection.getInputStream()

        wallpaperManager.setStream(inputStream)
      }

      // Only failures reach the callback; a successful set calls nothing.
      k.a(callable)
          .a (i_2 <Unit, Any> {

            k.b.execute {

              callback.onError(it.g())
            }
          })
    }
  }

  /**
   * Set wallpaper callback
   */
  interface WallpaperSetCallback {

    fun onError(exception : Exception)
  }
}
