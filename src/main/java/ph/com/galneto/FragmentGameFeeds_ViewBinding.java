/*
 * Binds FragmentGameFeeds' rvGames, swipeRefreshLayout and progressbar from the inflated layout;
 * each lookup throws if its id is missing or has the wrong type. unbind nulls the three fields so
 * the fragment lets go of its views, and it may be called only once per binding.
 */
package ph.com.galneto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGameFeeds_ViewBinding implements Unbinder {
  private FragmentGameFeeds target;

  public FragmentGameFeeds_ViewBinding(FragmentGameFeeds target, View source) {
    this.target = target;

    target.rvGames = Utils.findRequiredViewAsType(source, R.id.rvGames, "field 'rvGames'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentGameFeeds target = this.target;
    // Calling unbind a second time fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGames = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
  }
}
