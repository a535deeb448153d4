/*
 * Connects the views of an inflated profile layout to the matching fields of a FragmentMyProfile,
 * and later clears them. The constructor finds each view by id under the source view, checks its
 * class and assigns it to the target's field. unbind sets the same fields to null and drops the
 * target. It works only once per binding, so it must come after construction and not be repeated.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class FragmentMyProfile_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private FragmentMyProfile target;

  /**
   * Every lookup is required: a missing id, or a view of another class, makes construction fail.
   * The message then names the field given in the string argument.
   */
  public FragmentMyProfile_ViewBinding(FragmentMyProfile target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvNotifications = Utils.findRequiredViewAsType(source, R.id.tvNotifications, "field 'tvNotifications'", TextView.class);
    target.tvNotifCount = Utils.findRequiredViewAsType(source, R.id.tvNotifCount, "field 'tvNotifCount'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tvBirthdate, "field 'tvBirthdate'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tvSignUp, "field 'tvSignUp'", TextView.class);
    target.rippleEdit = Utils.findRequiredViewAsType(source, R.id.rippleEdit, "field 'rippleEdit'", MaterialRippleLayout.class);
    target.rippleLogOut = Utils.findRequiredViewAsType(source, R.id.rippleLogOut, "field 'rippleLogOut'", MaterialRippleLayout.class);
    target.rippleSignUp = Utils.findRequiredViewAsType(source, R.id.rippleSignUp, "field 'rippleSignUp'", MaterialRippleLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMyProfile target = this.target;
    // Because target was set to null on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvEmail = null;
    target.tvNotifications = null;
    target.tvNotifCount = null;
    target.tvBirthdate = null;
    target.tvGender = null;
    target.tvCity = null;
    target.tvEdit = null;
    target.tvLogout = null;
    target.tvSignUp = null;
    target.rippleEdit = null;
    target.rippleLogOut = null;
    target.rippleSignUp = null;
  }
}
