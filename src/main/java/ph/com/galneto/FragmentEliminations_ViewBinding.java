/*
 * Binds FragmentEliminations' view fields to views in its inflated layout, and clears them again.
 * The constructor looks up each id in the source view and stores the view in the matching field of
 * the target. unbind nulls those same fields and drops the target, so a second unbind throws.
 */
package ph.com.galneto;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentEliminations_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private FragmentEliminations target;

  public FragmentEliminations_ViewBinding(FragmentEliminations target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from the layout or
    // the view has a different type. A layout missing any of these ids therefore cannot be bound.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tvTeam, "field 'tvTeam'", TextView.class);
    target.tvWin = Utils.findRequiredViewAsType(source, R.id.tvWin, "field 'tvWin'", TextView.class);
    target.tvLose = Utils.findRequiredViewAsType(source, R.id.tvLose, "field 'tvLose'", TextView.class);
    target.rvLeaderBoardSum = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoardSum, "field 'rvLeaderBoardSum'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // vTeams is a plain View, so only its presence is checked, not its type.
    target.vTeams = Utils.findRequiredView(source, R.id.vTeams, "field 'vTeams'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentEliminations target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are, so the guard above trips on any repeated call.
    this.target = null;

    target.tvRank = null;
    target.tvTeam = null;
    target.tvWin = null;
    target.tvLose = null;
    target.rvLeaderBoardSum = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.vTeams = null;
    target.progressBar = null;
  }
}
