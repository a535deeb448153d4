/*
 * Shows wallpapers in a RecyclerView, with a sentinel entry (objectId "LOAD_MORE") that
 * setWallpapers always appends last. For real entries, onBindViewHolder sets the title, loads a
 * screen-width image with Picasso, and opens ActivityDisplayWallpaper on tap. Tapping the sentinel
 * swaps its label for a progress bar and calls the LoadMoreListener, if one is set.
 * removeLoadMoreItem drops the last entry, so it assumes setWallpapers has run.
 */
package ph.com.galneto.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_wallpaper.*
import ph.com.galneto.ActivityDisplayWallpaper
import ph.com.galneto.R
import ph.com.galneto.UtilsApp
import ph.com.galneto.model.Wallpaper

/**
 * Lists wallpapers, followed by a "load more" item.
 */
class WallpaperAdapter(val activity : Activity)
  : RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {

  /**
   * Holds the caller's wallpapers plus the trailing sentinel.
   */
  private val wallpapers : ArrayList<Wallpaper>

  var listener : LoadMoreListener? = null
    private set

  init {

    wallpapers = ArrayList()
  }

  override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : WallpaperAdapter.WallpaperViewHolder {

    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)

    return WallpaperAdapter.WallpaperViewHolder(view)
  }

  override fun getItemCount() : Int {

    return wallpapers.size
  }

  override fun onBindViewHolder(holder : WallpaperAdapter.WallpaperViewHolder, position : Int) {

    val wallpaper = wallpapers[holder.adapterPosition]

    val textViews = ArrayList<TextView>()
    textViews.add(holder.tvWallpaperTitle)
    textViews.add(holder.tvLoadMore)

    // Holders are reused, so views, the image and the click listener from an earlier binding are
    // cleared before this entry is applied.
    holder.resetItemView()

    UtilsApp.applyDefaultFont(textViews)

    // The sentinel is recognised only by its objectId; a real wallpaper with that id would show as
    // the load-more item.
    if (wallpaper.objectId.equals("LOAD_MORE")) {

      holder.flItemView.visibility = View.GONE

      holder.flLoadMoreView.visibility = View.VISIBLE

      holder.flLoadMoreView.setOnClickListener {

        holder.tvLoadMore.visibility = View.GONE

        holder.pbLoadMore.visibility = View.VISIBLE

        if (listener != null) {

          listener!!.onLoadMore()
        }
      }

    } else {

      // title and url are asserted non-null, so a null value throws here.
      if (wallpaper.title!!.isBlank()) {

        holder.tvWallpaperTitle.setText("")
      } else {

        holder.tvWallpaperTitle.setText(wallpaper.title!!)
      }

      if (!wallpaper.url!!.isBlank()) {

        // Request the image scaled to the screen width
        val urlReplacer = Regex("upload\\/")
        // For a width of 1080 the replacement is "upload/w_1080/", so ".../upload/a.jpg" becomes
        // ".../upload/w_1080/a.jpg"; every "upload/" is replaced.
        val replaceWith = String.format("upload/w_%d/", getScreenWidth())
        val url = urlReplacer.replace(wallpaper.url!!, replaceWith)

        Picasso.with(activity)
            .load(url)
            .into(holder.ivWallpaper)

        holder.itemView.setOnClickListener {

          // The click opens the original URL, not the width-scaled one.
          ActivityDisplayWallpaper.launch(activity, wallpaper.url!!)
        }
      }
    }
  }

  fun setWallpapers(wallpapers : List<Wallpaper>) {

    this.wallpapers.clear()
    this.wallpapers.addAll(wallpapers)

    val wallpaper = Wallpaper()
    wallpaper.objectId = "LOAD_MORE"
    this.wallpapers.add(wallpaper)

    notifyDataSetChanged()
  }

  fun setLoadMoreListener(listener : LoadMoreListener) {

    this.listener = listener
  }

  fun removeLoadMoreItem() {

    // Removes whatever is last, expected to be the sentinel; on an empty list removeAt(-1) throws.
    wallpapers.removeAt(wallpapers.size - 1)
    notifyDataSetChanged()
  }

  fun getScreenWidth() : Int {

    val displayMetrics : DisplayMetrics = DisplayMetrics()

    val windowManager : WindowManager = activity.windowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)

    return displayMetrics.widthPixels
  }

  interface LoadMoreListener {

    fun onLoadMore()
  }

  class WallpaperViewHolder(override val containerView : View)
    : BaseViewHolder(containerView) {

    fun resetItemView() {

      flItemView.visibility = View.VISIBLE
      flLoadMoreView.visibility = View.GONE
      tvWallpaperTitle.text = ""
      ivWallpaper.setImageBitmap(null)
      tvLoadMore.visibility = View.VISIBLE
      pbLoadMore.visibility = View.GONE
      containerView.setOnClickListener(null)
    }
  }
}
