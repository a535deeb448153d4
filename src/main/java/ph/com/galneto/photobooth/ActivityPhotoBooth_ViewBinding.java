/*
 * Connects ActivityPhotoBooth's view fields to the views of a layout and later releases them. The
 * constructor looks up each view by resource id under the given source view and stores it in the
 * matching field of the target; findRequiredViewAsType fails if a view is absent or of another
 * type. unbind nulls the same nine fields and works once per binding.
 */
package ph.com.galneto.photobooth;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.galneto.R;

public class ActivityPhotoBooth_ViewBinding implements Unbinder {
  private ActivityPhotoBooth target;

  public ActivityPhotoBooth_ViewBinding(ActivityPhotoBooth target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitch, "field 'btnSwitch'", ImageView.class);
    target.btnSnap = Utils.findRequiredViewAsType(source, R.id.btnSnap, "field 'btnSnap'", ImageView.class);
    target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btnFlash, "field 'btnFlash'", ImageView.class);
    target.textureView1 = Utils.findRequiredViewAsType(source, R.id.textureView1, "field 'textureView1'", TextureView.class);
    target.imgScrShot = Utils.findRequiredViewAsType(source, R.id.imgScrShot, "field 'imgScrShot'", ImageView.class);
    // Field and id names differ here and for rlMainTexture (R.id.pager, R.id.rl), so renaming an
    // id in the layout means updating these lookups too.
    target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", ViewPager.class);
    target.tvFrameName = Utils.findRequiredViewAsType(source, R.id.tvFrameName, "field 'tvFrameName'", TextView.class);
    target.rlMainTexture = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlMainTexture'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is read into a local and then cleared, so a second unbind finds null and
    // throws instead of silently doing nothing.
    ActivityPhotoBooth target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnSwitch = null;
    target.btnSnap = null;
    target.btnFlash = null;
    target.textureView1 = null;
    target.imgScrShot = null;
    target.vPager = null;
    target.tvFrameName = null;
    target.rlMainTexture = null;
  }
}
