/*
 * Wires an ActivityRegister instance to its layout. The constructor looks up each required view
 * under source, stores it in the matching field of the target, and attaches click handlers to four
 * of those views that call back into the target. unbind reverses this by clearing the target's
 * fields and detaching the handlers. It may run only once per binding, because it nulls target and
 * a second call throws. The four clickable views are also kept in private fields, so their
 * listeners can still be removed after the target's own fields are null.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityRegister_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private ActivityRegister target;

  /**
   * Held apart from the target's field so unbind can still reach the view to drop its click
   * listener.
   */
  private View viewBirthdateDis;

  private View viewGenderDis;

  private View viewFavPlayerDis;

  private View viewRegister;

  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error message.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    target.tvLastname = Utils.findRequiredViewAsType(source, R.id.tvLastname, "field 'tvLastname'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tvConfirmPassword, "field 'tvConfirmPassword'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tvBirthdate, "field 'tvBirthdate'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tvFavorite, "field 'tvFavorite'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPass = Utils.findRequiredViewAsType(source, R.id.etConfirmPass, "field 'etConfirmPass'", EditText.class);
    // A view that also carries a click handler is found once as a plain View, cast into the target
    // field, kept for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tvBirthdateDis, "field 'tvBirthdateDis' and method 'etBirthDateOnClick'");
    target.tvBirthdateDis = Utils.castView(view, R.id.tvBirthdateDis, "field 'tvBirthdateDis'", TextView.class);
    viewBirthdateDis = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs
    // etBirthDateOnClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etBirthDateOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGenderDis, "field 'tvGenderDis' and method 'etGenderOnClick'");
    target.tvGenderDis = Utils.castView(view, R.id.tvGenderDis, "field 'tvGenderDis'", TextView.class);
    viewGenderDis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etGenderOnClick();
      }
    });
    // etLocation sits between two clickable views but needs no listener, so it takes the single
    // typed lookup.
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'etLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvFavPlayerDis, "field 'tvFavPlayerDis' and method 'etFavPlayerOnClick'");
    target.tvFavPlayerDis = Utils.castView(view, R.id.tvFavPlayerDis, "field 'tvFavPlayerDis'", TextView.class);
    viewFavPlayerDis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etFavPlayerOnClick();
      }
    });
    target.tvTermsPrivacy = Utils.findRequiredViewAsType(source, R.id.tvTermsPrivacy, "field 'tvTermsPrivacy'", TextView.class);
    // The register view is bound last, and its click forwards to registerOnClick on the target.
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'registerOnClick'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRegister target = this.target;
    // Guards against a second unbind, which would otherwise reach the view fields below after they
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the target reachable for the clearing below even though the field is
    // nulled first.
    this.target = null;

    // Nulling each field drops the target's references to the views even if the activity object
    // outlives its layout.
    target.tvEmail = null;
    target.tvUserName = null;
    target.tvFirstName = null;
    target.tvLastname = null;
    target.tvNickName = null;
    target.tvPassword = null;
    target.tvConfirmPassword = null;
    target.tvBirthdate = null;
    target.tvGender = null;
    target.tvLocation = null;
    target.tvFavorite = null;
    target.etEmail = null;
    target.etUsername = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etNickName = null;
    target.etPassword = null;
    target.etConfirmPass = null;
    target.tvBirthdateDis = null;
    target.tvGenderDis = null;
    target.etLocation = null;
    target.tvFavPlayerDis = null;
    target.tvTermsPrivacy = null;
    target.tvRegister = null;

    // The anonymous listeners hold the target, so each one is detached from its view before the
    // field is nulled; otherwise the views would keep the target reachable.
    viewBirthdateDis.setOnClickListener(null);
    viewBirthdateDis = null;
    viewGenderDis.setOnClickListener(null);
    viewGenderDis = null;
    viewFavPlayerDis.setOnClickListener(null);
    viewFavPlayerDis = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
