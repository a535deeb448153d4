/*
 * Looks up the detail page's WebView and ProgressBar by id and assigns them to the fragment,
 * failing if either is missing or of another type; unbind nulls both and may run only once.
 */
package ph.com.galneto;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentHistoryDetailPage_ViewBinding implements Unbinder {
  private FragmentHistoryDetailPage target;

  public FragmentHistoryDetailPage_ViewBinding(FragmentHistoryDetailPage target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentHistoryDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressbar = null;
  }
}
