/*
 * Attaches the tab strip, pager, header image, header text and app bar of an inflated layout to a
 * FragmentGallery2, and clears them again in unbind(). The constructor must run before the
 * fragment uses any of these fields.
 */
package ph.com.galneto;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentGallery2_ViewBinding implements Unbinder {
  private FragmentGallery2 target;

  /**
   * Each lookup throws when the id is missing or the view has another type, so the fragment never
   * sees a null view field.
   */
  public FragmentGallery2_ViewBinding(FragmentGallery2 target, View source) {
    this.target = target;

    target.tlGallery = Utils.findRequiredViewAsType(source, R.id.tlGallery, "field 'tlGallery'", TabLayout.class);
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vpGallery, "field 'vpGallery'", ViewPager.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    FragmentGallery2 target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlGallery = null;
    target.vpGallery = null;
    target.imgHeader = null;
    target.tvHeaderText = null;
    target.appBarLayout = null;
  }
}
