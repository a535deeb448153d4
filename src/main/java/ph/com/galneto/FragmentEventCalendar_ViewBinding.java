/*
 * Binds FragmentEventCalendar's list, swipe layout and progress bar fields from its inflated
 * layout, and clears them on unbind. Once unbind has run, the fragment's null checks are what keep
 * late calls from touching the released views.
 */
package ph.com.galneto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentEventCalendar_ViewBinding implements Unbinder {
  private FragmentEventCalendar target;

  public FragmentEventCalendar_ViewBinding(FragmentEventCalendar target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The layout id is progressbar, all lowercase, while the field is progressBar. Both names must
    // stay as written to match the layout and the fragment.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentEventCalendar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
  }
}
