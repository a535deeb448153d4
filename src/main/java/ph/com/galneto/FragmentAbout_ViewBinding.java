/*
 * Connects a FragmentAbout to its view: the constructor fills tvVersionName and routes taps on
 * btnRateApp to onClickRateApp. That button is kept only so unbind can detach its listener. unbind
 * may run once.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentAbout_ViewBinding implements Unbinder {
  private FragmentAbout target;

  private View viewBtnRateApp;

  public FragmentAbout_ViewBinding(final FragmentAbout target, View source) {
    this.target = target;

    View view;
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
    // btnRateApp has no field in the fragment and is looked up only for its tap handler.
    view = Utils.findRequiredView(source, R.id.btnRateApp, "method 'onClickRateApp'");
    viewBtnRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRateApp();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAbout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;

    viewBtnRateApp.setOnClickListener(null);
    viewBtnRateApp = null;
  }
}
