/*
 * Assigns the WebView and ProgressBar of a news detail layout to a FragmentNewsDetailPage,
 * checking each view's class. unbind nulls both fields and the target, and throws if called twice.
 */
package ph.com.galneto;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentNewsDetailPage_ViewBinding implements Unbinder {
  private FragmentNewsDetailPage target;

  public FragmentNewsDetailPage_ViewBinding(FragmentNewsDetailPage target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes construction fail, with the quoted field
    // name in the message.
    target.webViewNewsDetails = Utils.findRequiredViewAsType(source, R.id.webViewNewsDetails, "field 'webViewNewsDetails'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentNewsDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewNewsDetails = null;
    target.progressbar = null;
  }
}
