/*
 * Binds the seven views of a leaderboard row (rank, logo, team, wins, losses, percentage and
 * streak) into a LeaderBoardViewHolder by resource id, and nulls them again on unbind.
 */
package ph.com.galneto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class LeaderBoardRecyclerAdapter$LeaderBoardViewHolder_ViewBinding implements Unbinder {
  private LeaderBoardRecyclerAdapter.LeaderBoardViewHolder target;

  /**
   * The holder keeps these references for as long as it lives; unbind drops them so the holder no
   * longer points at the row's views.
   */
  public LeaderBoardRecyclerAdapter$LeaderBoardViewHolder_ViewBinding(
      LeaderBoardRecyclerAdapter.LeaderBoardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view there is
    // not the expected type, so a layout change breaks binding at once and not later on use.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tvTeam, "field 'tvTeam'", TextView.class);
    target.tvWin = Utils.findRequiredViewAsType(source, R.id.tvWin, "field 'tvWin'", TextView.class);
    target.tvLose = Utils.findRequiredViewAsType(source, R.id.tvLose, "field 'tvLose'", TextView.class);
    target.tvPCT = Utils.findRequiredViewAsType(source, R.id.tvPCT, "field 'tvPCT'", TextView.class);
    target.tvStreak = Utils.findRequiredViewAsType(source, R.id.tvStreak, "field 'tvStreak'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderBoardRecyclerAdapter.LeaderBoardViewHolder target = this.target;
    // The target is cleared before its fields are, so a repeated unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.imgLogo = null;
    target.tvTeam = null;
    target.tvWin = null;
    target.tvLose = null;
    target.tvPCT = null;
    target.tvStreak = null;
  }
}
