/*
 * ButterKnife binding for ActivityGameFeeds. The constructor looks up the toolbar, list and
 * progress bar in source and assigns them to the activity's fields, and unbind clears them exactly
 * once.
 */
package ph.com.galneto;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityGameFeeds_ViewBinding implements Unbinder {
  private ActivityGameFeeds target;

  public ActivityGameFeeds_ViewBinding(ActivityGameFeeds target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so a layout without
    // one of these ids fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityGameFeeds target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.progressbar = null;
  }
}
