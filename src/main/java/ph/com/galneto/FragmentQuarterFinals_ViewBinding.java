/*
 * Connects the bound view fields of FragmentQuarterFinals to the views inside its inflated layout,
 * and clears them again. The constructor looks up each id under source and assigns the matching
 * field, failing if a required view is missing or has the wrong type. unbind nulls the same fields
 * and drops the target, so calling it a second time throws.
 */
package ph.com.galneto;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentQuarterFinals_ViewBinding implements Unbinder {
  private FragmentQuarterFinals target;

  /**
   * source is the root view that onCreateView passes to ButterKnife.bind. All eleven bound fields
   * are filled here in a single pass.
   */
  public FragmentQuarterFinals_ViewBinding(FragmentQuarterFinals target, View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tvTeam, "field 'tvTeam'", TextView.class);
    target.tvWin = Utils.findRequiredViewAsType(source, R.id.tvWin, "field 'tvWin'", TextView.class);
    target.tvLose = Utils.findRequiredViewAsType(source, R.id.tvLose, "field 'tvLose'", TextView.class);
    target.rvLeaderBoardSum = Utils.findRequiredViewAsType(source, R.id.rvLeaderBoardSum, "field 'rvLeaderBoardSum'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // vTeams is looked up without a type check because the fragment declares it as a plain View.
    target.vTeams = Utils.findRequiredView(source, R.id.vTeams, "field 'vTeams'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvNoStandingsYet = Utils.findRequiredViewAsType(source, R.id.tvNoStandingsYet, "field 'tvNoStandingsYet'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentQuarterFinals target = this.target;
    // target doubles as the bound flag. It is cleared before the fields, so a repeated unbind
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what the fragment's checks in refreshList and showEmptyState detect when a
    // query finishes after the view is gone.
    target.tvRank = null;
    target.tvTeam = null;
    target.tvWin = null;
    target.tvLose = null;
    target.rvLeaderBoardSum = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.vTeams = null;
    target.progressBar = null;
    target.tvNoStandingsYet = null;
    target.ll = null;
  }
}
