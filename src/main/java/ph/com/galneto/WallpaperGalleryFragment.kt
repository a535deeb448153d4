/*
 * Shows a vertical list of wallpapers fetched from Parse ten at a time. setupViews requests the
 * first page. Each later page is requested when the adapter's load-more listener calls
 * loadNextPage, which advances page. Each delivery adds its results to wallpapers, and the whole
 * list goes to the adapter. A page shorter than ten removes the load-more row, and an empty first
 * result shows the no-wallpapers text.
 */
package ph.com.galneto

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_fragment_gallery_wallpapers.*

import ph.com.galneto.adapter.WallpaperAdapter
import ph.com.galneto.model.Wallpaper

class WallpaperGalleryFragment : BaseFragment() {
    private var adapter: WallpaperAdapter? = null
    private var page = 0
    private val wallpapers = ArrayList<Wallpaper>()
    // A page's results may be delivered twice (cache, then network); only the first delivery is appended
    private var appendNextResult = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fragment_gallery_wallpapers, container, false)
    }

    /**
     * setupViews starts the fetch before createAdapter runs. The fetch callback dereferences
     * adapter, so results must arrive after this method returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        createAdapter()
        setupRecyclerView()
    }

    fun setupViews() {
        UtilsApp.applyFontStyle(UtilsApp.FONT_BOLD, tvNoWallpapers)
        fetchWallpapers()
    }

    fun setupRecyclerView() {
        rvWallpaper!!.layoutManager = LinearLayoutManager(activity)
        rvWallpaper!!.adapter = adapter
    }

    fun createAdapter() {
        adapter = WallpaperAdapter(activity)
        adapter!!.setLoadMoreListener(object : WallpaperAdapter.LoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })
    }

    fun loadNextPage() {
        // Moving to page 2 makes the query skip 20 rows, because skip is the page times the page
        // size.
        page++
        appendNextResult = true
        fetchWallpapers()
    }

    fun fetchWallpapers() {
        pbWallpaper!!.visibility = View.VISIBLE

        val query = Wallpaper.QueryFactory.createPagedQuery(10, page)
        query.findInBackground { objects, e ->
            if(!isFragmentActive) return@findInBackground

            pbWallpaper!!.visibility = View.GONE
            if (e == null) {
                if (!objects.isEmpty() || !wallpapers.isEmpty()) {
                    if (appendNextResult) wallpapers.addAll(objects)
                    // The adapter gets the whole accumulated list each time, not just this page.
                    adapter!!.setWallpapers(wallpapers)

                    // A short page means the end of the data: with 23 wallpapers, pages hold 10,
                    // 10 and 3, and the third removes the load-more row; with 20, the empty third
                    // page does. This 10 must match the
                    // page size passed to the query.
                    if (objects.size < 10) {
                        adapter!!.removeLoadMoreItem()
                    }
                    // Stays false until loadNextPage sets it again. A repeat delivery of this page
                    // then only refreshes the adapter.
                    appendNextResult = false
                } else {
                    // Reached only when this delivery is empty and nothing has loaded yet.
                    tvNoWallpapers!!.visibility = View.VISIBLE
                }
            } else {
                // Invalid-session errors are only logged; every other error message appears as a
                // toast.
                if (isInvalidSessionError(e)) {
                    e.printStackTrace()
                } else {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
