/*
 * Binds DailyMotionPlayer's player and tvError fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package ph.com.galneto.dailymotionPlayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dailymotion.android.player.sdk.PlayerWebView;

import ph.com.galneto.R;

public class DailyMotionPlayer_ViewBinding implements Unbinder {

  private DailyMotionPlayer target;

  @UiThread
  public DailyMotionPlayer_ViewBinding(DailyMotionPlayer target, View source) {
    this.target = target;

    // A missing view or wrong type makes findRequiredViewAsType throw, naming the field in the
    // message.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", PlayerWebView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyMotionPlayer target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.tvError = null;
  }
}
