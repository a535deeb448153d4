/*
 * Assigns the history screen's swipe layout, list and progress bar from the inflated layout,
 * failing with the field name if a view is absent or has the wrong type. unbind clears them, and
 * the null checks in stopRefreshing and setProgressVisible rely on that; a second call throws.
 */
package ph.com.galneto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHistory_ViewBinding implements Unbinder {
  private FragmentHistory target;

  public FragmentHistory_ViewBinding(FragmentHistory target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.pbHistory = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pbHistory'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvHistory = null;
    target.pbHistory = null;
  }
}
