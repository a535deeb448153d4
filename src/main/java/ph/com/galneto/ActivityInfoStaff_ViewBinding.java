/*
 * Binds ActivityInfoStaff's annotated view fields to the views in the given source and routes
 * clicks on the photo to the activity's onClick. unbind clears those fields and the click listener
 * again, and it may be called only once.
 */
package ph.com.galneto;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityInfoStaff_ViewBinding implements Unbinder {
  private ActivityInfoStaff target;

  /**
   * Kept so unbind can still remove the click listener after the target's fields have been
   * cleared.
   */
  private View viewImgCoach;

  public ActivityInfoStaff_ViewBinding(final ActivityInfoStaff target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.imgCoach, "field 'imgCoach' and method 'onClick'");
    target.imgCoach = Utils.castView(view, R.id.imgCoach, "field 'imgCoach'", ImageView.class);
    viewImgCoach = view;
    // The debouncing listener drops rapid repeat clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvCoachName = Utils.findRequiredViewAsType(source, R.id.tvCoachName, "field 'tvCoachName'", TextView.class);
    target.tvCoachPosition = Utils.findRequiredViewAsType(source, R.id.tvCoachPosition, "field 'tvCoachPosition'", TextView.class);
    target.webViewCoach = Utils.findRequiredViewAsType(source, R.id.webViewCoach, "field 'webViewCoach'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityInfoStaff target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCoach = null;
    target.tvCoachName = null;
    target.tvCoachPosition = null;
    target.webViewCoach = null;
    target.progressbar = null;

    viewImgCoach.setOnClickListener(null);
    viewImgCoach = null;
  }
}
