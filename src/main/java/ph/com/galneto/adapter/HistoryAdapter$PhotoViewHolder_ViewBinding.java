/*
 * Binds the three views of a history row into the fields of a PhotoViewHolder by resource id, and
 * clears those fields again on unbind.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class HistoryAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.PhotoViewHolder target;

  /**
   * Each lookup fails with an exception naming the field if the row layout lacks that id or holds
   * a view of another type.
   */
  public HistoryAdapter$PhotoViewHolder_ViewBinding(HistoryAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.tvHistoryTitle = Utils.findRequiredViewAsType(source, R.id.tvHistoryTitle, "field 'tvHistoryTitle'", TextView.class);
    target.tvHistoryYear = Utils.findRequiredViewAsType(source, R.id.tvHistoryYear, "field 'tvHistoryYear'", TextView.class);
    target.imgOption = Utils.findRequiredViewAsType(source, R.id.imgOption, "field 'imgOption'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.PhotoViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryTitle = null;
    target.tvHistoryYear = null;
    target.imgOption = null;
  }
}
