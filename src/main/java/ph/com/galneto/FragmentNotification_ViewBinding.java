/*
 * Assigns the RecyclerView, SwipeRefreshLayout and ProgressBar of the notification layout to a
 * FragmentNotification, checking each view's class. unbind nulls them along with the target and
 * throws if called twice. The fragment's null checks and isDetached/getView guards exist because
 * these fields become null after unbind.
 */
package ph.com.galneto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentNotification_ViewBinding implements Unbinder {
  private FragmentNotification target;

  public FragmentNotification_ViewBinding(FragmentNotification target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentNotification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progress_bar = null;
  }
}
