/*
 * Binds every view field of the photo screen and wires the save and back icons to their handler
 * methods. The constructor looks up each id in the given root view, so a layout lacking any of
 * them fails at bind time rather than later. The two clickable views are kept so unbind can detach
 * their listeners. unbind nulls the activity's fields and this object's references, and may run
 * only once.
 */
package ph.com.galneto;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityProfilePhotoView_ViewBinding implements Unbinder {
  private ActivityProfilePhotoView target;

  private View imgSaveView;

  private View imgBackView;

  public ActivityProfilePhotoView_ViewBinding(ActivityProfilePhotoView target, View source) {
    this.target = target;

    View view;
    target.flPhotoView = Utils.findRequiredViewAsType(source, R.id.flPhotoView, "field 'flPhotoView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.imgSave, "field 'imgSave' and method 'onClickImgSave'");
    target.imgSave = Utils.castView(view, R.id.imgSave, "field 'imgSave'", ImageView.class);
    imgSaveView = view;
    // The debouncing listener drops a repeated tap that arrives before the first has been handled,
    // so a double tap cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImgSave();
      }
    });
    target.tvJerseyNo = Utils.findRequiredViewAsType(source, R.id.tvJerseyNo, "field 'tvJerseyNo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClickImgBack'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImgBack();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityProfilePhotoView target = this.target;
    // Clearing target first makes any later unbind call throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPhotoView = null;
    target.imgSave = null;
    target.tvJerseyNo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tb = null;
    target.imgBack = null;

    // Listeners are removed because each anonymous listener holds the activity through target.
    imgSaveView.setOnClickListener(null);
    imgSaveView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
