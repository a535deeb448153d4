/*
 * Connects a FragmentGalneToTeam to its layout: the constructor fills tlPlayers, vTeams and
 * flContainerTeam from required views and sets no listeners. unbind nulls them once and throws on
 * a second call.
 */
package ph.com.galneto;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGalneToTeam_ViewBinding implements Unbinder {
  private FragmentGalneToTeam target;

  public FragmentGalneToTeam_ViewBinding(FragmentGalneToTeam target, View source) {
    this.target = target;

    target.tlPlayers = Utils.findRequiredViewAsType(source, R.id.tlPlayers, "field 'tlPlayers'", TabLayout.class);
    // vTeams is stored as a plain View, so no type cast is checked for it.
    target.vTeams = Utils.findRequiredView(source, R.id.vTeams, "field 'vTeams'");
    target.flContainerTeam = Utils.findRequiredViewAsType(source, R.id.flContainerTeam, "field 'flContainerTeam'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentGalneToTeam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlPlayers = null;
    target.vTeams = null;
    target.flContainerTeam = null;
  }
}
