/*
 * Shows one wallpaper full screen and lets the user set it as the device wallpaper. Callers open
 * it with launch, which puts the image URL in the intent. onCreate reads the URL back, loads a
 * screen-width copy with Picasso and wires the buttons. Setting the wallpaper checks the network
 * and asks for confirmation first, then hands the URL to WallpaperSetter; its callback hides the
 * progress bar and shows a toast.
 */
package ph.com.galneto

import android.app.AlertDialog
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_display_wallpaper.*

import ph.com.galneto.wallpaper.WallpaperSetter

class ActivityDisplayWallpaper : BaseActivity() {

    companion object Launcher {
        /**
         * The same key writes the URL in launch and reads it in loadWallpaper, so both must stay
         * in step.
         */
        private val KEY_DISPLAY_WALLPAPER = "EXTRA_DISPLAY_WALLPAPER"

        fun launch(activity: Activity, imageUrl: String) {
            val intent = Intent(activity, ActivityDisplayWallpaper::class.java)
            intent.putExtra(KEY_DISPLAY_WALLPAPER, imageUrl)
            activity.startActivity(intent)
        }
    }

    private var imageUrl: String? = null
    private var wallpaperManager: WallpaperManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_wallpaper)

        supportActionBar!!.hide()
        loadWallpaper()
        setListeners()
    }

    private fun loadWallpaper() {
        imageUrl = intent.getStringExtra(KEY_DISPLAY_WALLPAPER)
        wallpaperManager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager

        if (imageUrl != null) {
            // Request the image scaled to the screen width
            val replacement = String.format("upload/w_%d/", screenWidth)
            // The width goes in after every "upload/" in the URL. On a screen 1080 pixels wide,
            // ".../upload/v1/a.jpg" becomes ".../upload/w_1080/v1/a.jpg". A URL without "upload/"
            // loads unchanged.
            val newUrl = Regex("upload\\/").replace(imageUrl!!, replacement)
            Picasso.with(this).load(newUrl).placeholder(R.drawable.img_placeholder).into(ivDisplayWallpaper)
        }
    }

    private fun setListeners() {
        tvDone.setOnClickListener { v -> finish() }
        ivSetWallPaper.setOnClickListener { v ->
            if (!isNetworkConnected) {
                Toast.makeText(this@ActivityDisplayWallpaper, "Please check your internet connection", Toast.LENGTH_SHORT).show()
            } else {
                buildChangeDialog()
            }
        }
    }

    private fun buildChangeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Change Wallpaper")
        builder.setMessage("Do you want to change your device's wallpaper?")
        builder.setNegativeButton("No", null)
        builder.setPositiveButton("Yes") { dialog, which -> applyWallpaper() }
        builder.show()
    }

    private fun applyWallpaper() {
        pbDisplayWallpaper!!.visibility = View.VISIBLE

        // The setter gets the unscaled imageUrl, not the width-limited URL shown on screen. The
        // progress bar shown above stays visible until onResult runs.
        WallpaperSetter.setWallpaper(imageUrl!!, wallpaperManager!!, object : WallpaperSetter.WallpaperSetCallback {
            override fun onResult(e: Exception?) {
                // A result that arrives after the activity stops being alive is dropped, so it
                // touches no views and shows no toast.
                if (!isActivityAlive) return

                pbDisplayWallpaper!!.visibility = View.GONE
                if (e == null) {
                    Toast.makeText(this@ActivityDisplayWallpaper, "Wallpaper successfully changed!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@ActivityDisplayWallpaper, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Read fresh on each access from the default display's metrics, so it gives the width in
     * pixels for the current orientation.
     */
    private val screenWidth: Int
        get() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
}
