/*
 * Connects ActivityFanSign's view fields and click handlers to a layout. The constructor looks up
 * each required view by id in source, casts it to the field's type and assigns it. It gives
 * imgChangeBg and imgShare click listeners that call imgChangeBgOnClick and imgShareOnClick, and
 * keeps those two views so unbind can detach the listeners.
 */
package ph.com.galneto;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityFanSign_ViewBinding implements Unbinder {
  private ActivityFanSign target;

  private View viewImgChangeBg;

  private View viewImgShare;

  /**
   * Each lookup throws, with the given field description in the message, when an id is missing or
   * the view has the wrong type, so a layout mismatch surfaces at bind time.
   */
  public ActivityFanSign_ViewBinding(final ActivityFanSign target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.vpFansign = Utils.findRequiredViewAsType(source, R.id.vpFansign, "field 'vpFansign'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.imgChangeBg, "field 'imgChangeBg' and method 'imgChangeBgOnClick'");
    target.imgChangeBg = Utils.castView(view, R.id.imgChangeBg, "field 'imgChangeBg'", ImageView.class);
    viewImgChangeBg = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgChangeBgOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'imgShareOnClick'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgShareOnClick();
      }
    });
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityFanSign target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.vpFansign = null;
    target.imgChangeBg = null;
    target.imgShare = null;
    target.rlContainer = null;
    target.imgBg = null;

    viewImgChangeBg.setOnClickListener(null);
    viewImgChangeBg = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
