/*
 * Finds the three views the games fragment needs in the inflated layout and assigns them to its
 * fields. It fails, naming the field, if an id is missing or the view has the wrong type. unbind
 * clears those fields and drops the fragment reference.
 */
package ph.com.galneto;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGamesAndLeaderboard_ViewBinding implements Unbinder {
  private FragmentGamesAndLeaderboard target;

  public FragmentGamesAndLeaderboard_ViewBinding(FragmentGamesAndLeaderboard target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tlGamesLeaderBoard = Utils.findRequiredViewAsType(source, R.id.tlGamesLeaderBoard, "field 'tlGamesLeaderBoard'", TabLayout.class);
    target.vpGamesLeaderBoard = Utils.findRequiredViewAsType(source, R.id.vpGamesLeaderBoard, "field 'vpGamesLeaderBoard'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentGamesAndLeaderboard target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.tlGamesLeaderBoard = null;
    target.vpGamesLeaderBoard = null;
  }
}
