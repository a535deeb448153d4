/*
 * Binds the ten row views of GamesAdapter.PhotoViewHolder to their layout ids and later releases
 * them. The constructor looks up each id inside the given row view and stores the typed result in
 * the holder's matching field. unbind then nulls those fields and drops the holder reference, so a
 * second unbind call fails instead of running twice.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class GamesAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the bindings as already cleared.
   */
  private GamesAdapter.PhotoViewHolder target;

  public GamesAdapter$PhotoViewHolder_ViewBinding(GamesAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class. The quoted field name is used in that error text.
    target.flHomeTeam = Utils.findRequiredViewAsType(source, R.id.flHomeTeam, "field 'flHomeTeam'", FrameLayout.class);
    target.flOpponentTeam = Utils.findRequiredViewAsType(source, R.id.flOpponentTeam, "field 'flOpponentTeam'", FrameLayout.class);
    target.imgHomeTeam = Utils.findRequiredViewAsType(source, R.id.imgHomeTeam, "field 'imgHomeTeam'", ImageView.class);
    target.imgOpponentTeam = Utils.findRequiredViewAsType(source, R.id.imgOpponentTeam, "field 'imgOpponentTeam'", ImageView.class);
    target.tvOpponentName = Utils.findRequiredViewAsType(source, R.id.tvOpponentName, "field 'tvOpponentName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tvPlace, "field 'tvPlace'", TextView.class);
    target.btnPlace = Utils.findRequiredViewAsType(source, R.id.btnPlace, "field 'btnPlace'", Button.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    GamesAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind hits the check above.
    this.target = null;

    target.flHomeTeam = null;
    target.flOpponentTeam = null;
    target.imgHomeTeam = null;
    target.imgOpponentTeam = null;
    target.tvOpponentName = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvPlace = null;
    target.btnPlace = null;
    target.imgShare = null;
  }
}
