/*
 * Binds the detail screen's pager view into its activity on construction, and clears it in unbind,
 * which is valid only once.
 */
package ph.com.galneto;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.widget.HackyViewPager;

public class ActivityNewsDetail_ViewBinding implements Unbinder {
  private ActivityNewsDetail target;

  public ActivityNewsDetail_ViewBinding(ActivityNewsDetail target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityNewsDetail target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
