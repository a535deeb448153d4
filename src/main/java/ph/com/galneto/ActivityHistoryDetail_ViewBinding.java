/*
 * ButterKnife binding that sets ActivityHistoryDetail's viewPager from source and nulls it again
 * on unbind. Binding throws if the view is missing or is not a HackyViewPager.
 */
package ph.com.galneto;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.widget.HackyViewPager;

public class ActivityHistoryDetail_ViewBinding implements Unbinder {
  private ActivityHistoryDetail target;

  public ActivityHistoryDetail_ViewBinding(ActivityHistoryDetail target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityHistoryDetail target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
