/*
 * Connects the views of one notification row to the fields of a
 * FragmentNotification.ContentAdapter.ViewHolder. The constructor finds each view by id under the
 * row view and checks its class. unbind sets those fields and the target to null. ViewHolder's
 * constructor triggers this binding through ButterKnife.bind, so a row layout lacking any listed
 * id fails when the holder is created.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class FragmentNotification$ContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null value is what makes a second unbind throw.
   */
  private FragmentNotification.ContentAdapter.ViewHolder target;

  public FragmentNotification$ContentAdapter$ViewHolder_ViewBinding(FragmentNotification.ContentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each row carries both the notification views and the footer views (load-more ripple and
    // progress bar); the adapter toggles which are visible.
    target.llNotificationContainer = Utils.findRequiredViewAsType(source, R.id.llNotificationContainer, "field 'llNotificationContainer'", LinearLayout.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.rippleLoadMore = Utils.findRequiredViewAsType(source, R.id.rippleLoadMore, "field 'rippleLoadMore'", MaterialRippleLayout.class);
    target.imgURL = Utils.findRequiredViewAsType(source, R.id.imgURL, "field 'imgURL'", ImageView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentNotification.ContentAdapter.ViewHolder target = this.target;
    // Guards against clearing twice, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNotificationContainer = null;
    target.btnUndo = null;
    target.tvTitle = null;
    target.tvDetails = null;
    target.tvDateTime = null;
    target.rippleLoadMore = null;
    target.imgURL = null;
    target.progress_bar = null;
  }
}
