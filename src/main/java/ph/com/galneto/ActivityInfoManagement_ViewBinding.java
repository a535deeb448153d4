/*
 * Connects ActivityInfoManagement's annotated fields to views under a source view and sends
 * imgCoach taps to its onClick; unbind clears all of it and may be called only once.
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

public class ActivityInfoManagement_ViewBinding implements Unbinder {
  private ActivityInfoManagement target;

  /**
   * Held so unbind can remove the click listener once the target's field is nulled.
   */
  private View viewImgCoach;

  public ActivityInfoManagement_ViewBinding(final ActivityInfoManagement target, View source) {
    this.target = target;

    View view;
    // Fails with this description when the id is missing from source; castView then checks the
    // ImageView type.
    view = Utils.findRequiredView(source, R.id.imgCoach, "field 'imgCoach' and method 'onClick'");
    target.imgCoach = Utils.castView(view, R.id.imgCoach, "field 'imgCoach'", ImageView.class);
    viewImgCoach = view;
    // DebouncingOnClickListener swallows a second click that follows quickly on the first before
    // calling onClick.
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
    ActivityInfoManagement target = this.target;
    // Guards against a repeated call: target is already null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCoach = null;
    target.tvCoachName = null;
    target.tvCoachPosition = null;
    target.webViewCoach = null;
    target.progressbar = null;

    // Removing the listener drops the view's reference to the activity held through target.
    viewImgCoach.setOnClickListener(null);
    viewImgCoach = null;
  }
}
