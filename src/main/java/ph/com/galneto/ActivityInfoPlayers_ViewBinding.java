/*
 * Connects ActivityInfoPlayers to its layout: the constructor finds each required view by id,
 * casts it and stores it in the activity's fields, then routes taps on the photo to onClick.
 * unbind undoes this once, nulling those fields and removing the click listener.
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

public class ActivityInfoPlayers_ViewBinding implements Unbinder {
  private ActivityInfoPlayers target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View viewImgPlayers;

  public ActivityInfoPlayers_ViewBinding(final ActivityInfoPlayers target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source lacks this id; the description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.imgPlayers, "field 'imgPlayers' and method 'onClick'");
    target.imgPlayers = Utils.castView(view, R.id.imgPlayers, "field 'imgPlayers'", ImageView.class);
    viewImgPlayers = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tvPlayerTitle = Utils.findRequiredViewAsType(source, R.id.tvPlayerTitle, "field 'tvPlayerTitle'", TextView.class);
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerHeight = Utils.findRequiredViewAsType(source, R.id.tvPlayerHeight, "field 'tvPlayerHeight'", TextView.class);
    target.tvPlayerBday = Utils.findRequiredViewAsType(source, R.id.tvPlayerBday, "field 'tvPlayerBday'", TextView.class);
    target.tvPlayerPPG = Utils.findRequiredViewAsType(source, R.id.tvPlayerPPG, "field 'tvPlayerPPG'", TextView.class);
    target.tvPlayerRPG = Utils.findRequiredViewAsType(source, R.id.tvPlayerRPG, "field 'tvPlayerRPG'", TextView.class);
    target.tvPlayerAPG = Utils.findRequiredViewAsType(source, R.id.tvPlayerAPG, "field 'tvPlayerAPG'", TextView.class);
    target.tvPlayerBPG = Utils.findRequiredViewAsType(source, R.id.tvPlayerBPG, "field 'tvPlayerBPG'", TextView.class);
    target.webViewPlayers = Utils.findRequiredViewAsType(source, R.id.webViewPlayers, "field 'webViewPlayers'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityInfoPlayers target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.imgPlayers = null;
    target.tvPlayerTitle = null;
    target.tvPlayerNumber = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
    target.tvPlayerHeight = null;
    target.tvPlayerBday = null;
    target.tvPlayerPPG = null;
    target.tvPlayerRPG = null;
    target.tvPlayerAPG = null;
    target.tvPlayerBPG = null;
    target.webViewPlayers = null;
    target.progressbar = null;

    // Removing the listener stops taps on the photo from reaching the activity after unbinding.
    viewImgPlayers.setOnClickListener(null);
    viewImgPlayers = null;
  }
}
