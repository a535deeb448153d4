/*
 * Connects the update-profile layout to an ActivityUpdateProfile: the constructor finds each
 * required view in source by id, casts it to the widget type of the matching activity field and
 * stores it there. Three views (birthdate, gender and register) also get tap listeners that call
 * the activity's handler methods. Those three views are also kept in private fields so that unbind
 * can detach their listeners. unbind clears every field it set and may run only once per binding.
 */
package ph.com.galneto;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityUpdateProfile_ViewBinding implements Unbinder {
  private ActivityUpdateProfile target;

  private View viewBirthdateDis;

  private View viewGenderDis;

  private View viewRegister;

  /**
   * Each required lookup fails with an exception if the id is missing from source or the view has
   * the wrong type, so the layout must contain every id listed here. The description string names
   * the field or method in that error message.
   */
  public ActivityUpdateProfile_ViewBinding(final ActivityUpdateProfile target, View source) {
    this.target = target;

    View view;
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    target.tvLastname = Utils.findRequiredViewAsType(source, R.id.tvLastname, "field 'tvLastname'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tvBirthdate, "field 'tvBirthdate'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tvFavorite, "field 'tvFavorite'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    // Clickable views are first fetched as a plain View and then cast, so the same reference can
    // be saved for listener removal in unbind. The description names both the field and the
    // handler for error reporting.
    view = Utils.findRequiredView(source, R.id.tvBirthdateDis, "field 'tvBirthdateDis' and method 'etBirthDateOnClick'");
    target.tvBirthdateDis = Utils.castView(view, R.id.tvBirthdateDis, "field 'tvBirthdateDis'", TextView.class);
    viewBirthdateDis = view;
    // DebouncingOnClickListener filters rapid repeated taps, then forwards the tap to the
    // activity's birthdate handler through the captured target.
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
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'etLocation'", EditText.class);
    target.tvFavPlayerDis = Utils.findRequiredViewAsType(source, R.id.tvFavPlayerDis, "field 'tvFavPlayerDis'", TextView.class);
    target.tvTermsPrivacy = Utils.findRequiredViewAsType(source, R.id.tvTermsPrivacy, "field 'tvTermsPrivacy'", TextView.class);
    // The register view follows the same steps as the birthdate and gender views. It is bound to
    // the field, saved in viewRegister and wired to registerOnClick.
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'registerOnClick'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerOnClick();
      }
    });
    // The field name and the layout id differ here. pbUpdateProfile is bound to R.id.progressbar,
    // so renaming either side must keep this mapping.
    target.pbUpdateProfile = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pbUpdateProfile'", ProgressBar.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // this.target is nulled before any other work. A second call therefore fails the null check
    // and throws instead of clearing fields twice.
    ActivityUpdateProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
    target.tvUserName = null;
    target.tvFirstName = null;
    target.tvLastname = null;
    target.tvNickName = null;
    target.tvBirthdate = null;
    target.tvGender = null;
    target.tvLocation = null;
    target.tvFavorite = null;
    target.etEmail = null;
    target.etUsername = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etNickName = null;
    target.tvBirthdateDis = null;
    target.tvGenderDis = null;
    target.etLocation = null;
    target.tvFavPlayerDis = null;
    target.tvTermsPrivacy = null;
    target.tvRegister = null;
    target.pbUpdateProfile = null;
    target.rlParent = null;

    // Removing the listeners drops the anonymous listener objects that hold target, so the views
    // no longer keep the activity reachable.
    viewBirthdateDis.setOnClickListener(null);
    viewBirthdateDis = null;
    viewGenderDis.setOnClickListener(null);
    viewGenderDis = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
