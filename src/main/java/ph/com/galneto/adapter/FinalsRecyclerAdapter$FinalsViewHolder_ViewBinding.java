/*
 * Looks up the four views of a finals row by id and stores them in the holder's fields, then
 * clears them again on unbind. The constructor fails if any id is missing or its view has the
 * wrong type, and unbind may run only once.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class FinalsRecyclerAdapter$FinalsViewHolder_ViewBinding implements Unbinder {
  private FinalsRecyclerAdapter.FinalsViewHolder target;

  public FinalsRecyclerAdapter$FinalsViewHolder_ViewBinding(FinalsRecyclerAdapter.FinalsViewHolder target,
      View source) {
    this.target = target;

    target.imgTeam1 = Utils.findRequiredViewAsType(source, R.id.imgTeam1, "field 'imgTeam1'", ImageView.class);
    target.imgTeam2 = Utils.findRequiredViewAsType(source, R.id.imgTeam2, "field 'imgTeam2'", ImageView.class);
    target.tvStandings = Utils.findRequiredViewAsType(source, R.id.tvStandings, "field 'tvStandings'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
  }

  @Override
  public void unbind() {
    FinalsRecyclerAdapter.FinalsViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTeam1 = null;
    target.imgTeam2 = null;
    target.tvStandings = null;
    target.tvRemarks = null;
  }
}
