/*
 * Attaches the grid, swipe-refresh layout and progress bar of an inflated layout to a
 * FragmentGalleryPhoto, and clears them again in unbind(). The constructor throws if any of the
 * ids is missing or names a view of the wrong type.
 */
package ph.com.galneto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGalleryPhoto_ViewBinding implements Unbinder {
  private FragmentGalleryPhoto target;

  public FragmentGalleryPhoto_ViewBinding(FragmentGalleryPhoto target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentGalleryPhoto target = this.target;
    // A second unbind() call fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets hideRefresh's null check skip the refresh layout once the view is
    // gone.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
  }
}
