/*
 * Binds the detail page's WebView and progress bar fields from its inflated layout, and nulls them
 * again on unbind. A second unbind throws, because the target is already null by then.
 */
package ph.com.galneto;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentEventCalendarDetailPage_ViewBinding implements Unbinder {
  private FragmentEventCalendarDetailPage target;

  public FragmentEventCalendarDetailPage_ViewBinding(FragmentEventCalendarDetailPage target,
      View source) {
    this.target = target;

    // Both lookups throw when the id is missing from the layout or the view has a different type.
    target.webViewEventCalendarDetails = Utils.findRequiredViewAsType(source, R.id.webViewEventCalendarDetails, "field 'webViewEventCalendarDetails'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentEventCalendarDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches any later call.
    this.target = null;

    target.webViewEventCalendarDetails = null;
    target.progressbar = null;
  }
}
