/*
 * Binds ActivitySplashScreen's video view, root layout and skip button from source, and routes
 * skip clicks to onSkipVideo. unbind undoes all of it and can run only once.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.galneto.widget.MutableVideoView;

public class ActivitySplashScreen_ViewBinding implements Unbinder {
  private ActivitySplashScreen target;

  private View viewSkipVideo;

  public ActivitySplashScreen_ViewBinding(final ActivitySplashScreen target, View source) {
    this.target = target;

    View view;
    target.mvSplash = Utils.findRequiredViewAsType(source, R.id.mvSplash, "field 'mvSplash'", MutableVideoView.class);
    target.flRootView = Utils.findRequiredViewAsType(source, R.id.flRootView, "field 'flRootView'", FrameLayout.class);
    // The skip view is fetched as a plain View and kept in viewSkipVideo, so unbind can detach its
    // listener after the target field is cleared.
    view = Utils.findRequiredView(source, R.id.tvSkipVideo, "field 'tvSkipVideo' and method 'onSkipVideo'");
    target.tvSkipVideo = Utils.castView(view, R.id.tvSkipVideo, "field 'tvSkipVideo'", TextView.class);
    viewSkipVideo = view;
    // Repeat clicks in quick succession are filtered, so onSkipVideo does not fire twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipVideo();
      }
    });
  }

  @Override
  public void unbind() {
    ActivitySplashScreen target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvSplash = null;
    target.flRootView = null;
    target.tvSkipVideo = null;

    // Detaching the listener drops its hold on the activity through the view.
    viewSkipVideo.setOnClickListener(null);
    viewSkipVideo = null;
  }
}
