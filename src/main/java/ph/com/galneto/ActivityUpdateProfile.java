/*
 * Edits the logged-in Parse user's profile. On create it hides the form behind a progress bar and
 * queries the Players class in the background. When that returns, it fills the fields from the
 * current user, styles and animates them in, and collects player last names for the
 * favorite-player picker. Birthdate, gender and favorite player are chosen through dialogs that
 * write into display TextViews. Submitting checks the fields in a fixed order and stops at the
 * first empty or bad one; otherwise it writes the values to the user, saves in the background,
 * refreshes the user and closes.
 */
package ph.com.galneto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ph.com.galneto.util.DateUtils;
import ph.com.galneto.util.EmailUtils;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityUpdateProfile extends AppCompatActivity {

  @BindView(R.id.rlParent)
  RelativeLayout rlParent;
  @BindView(R.id.progressbar)
  ProgressBar pbUpdateProfile;
  @BindView(R.id.tvEmail)
  TextView tvEmail;
  @BindView(R.id.tvUserName)
  TextView tvUserName;
  @BindView(R.id.tvFirstName)
  TextView tvFirstName;
  @BindView(R.id.tvLastname)
  TextView tvLastname;
  @BindView(R.id.tvNickName)
  TextView tvNickName;
  @BindView(R.id.tvBirthdate)
  TextView tvBirthdate;
  @BindView(R.id.tvGender)
  TextView tvGender;
  @BindView(R.id.tvLocation)
  TextView tvLocation;
  @BindView(R.id.tvFavorite)
  TextView tvFavorite;
  @BindView(R.id.etEmail)
  EditText etEmail;
  @BindView(R.id.etUsername)
  EditText etUsername;
  @BindView(R.id.etFirstName)
  EditText etFirstName;
  @BindView(R.id.etLastName)
  EditText etLastName;
  @BindView(R.id.tvBirthdateDis)
  TextView tvBirthdateDis;
  @BindView(R.id.tvGenderDis)
  TextView tvGenderDis;
  @BindView(R.id.etLocation)
  EditText etLocation;
  @BindView(R.id.tvFavPlayerDis)
  TextView tvFavPlayerDis;
  @BindView(R.id.tvTermsPrivacy)
  TextView tvTermsPrivacy;
  @BindView(R.id.tvRegister)
  TextView tvRegister;
  @BindView(R.id.etNickName)
  EditText etNickName;
  /**
   * Last names from the Players query, in query order; stays null until the query returns a
   * non-null list.
   */
  private String[] players;
  private Dialog genderDialog;
  private Dialog favPlayerDialog;
  private Dialog birthdateDialog;
  /**
   * Application context, used only for the validation Toast.
   */
  private Context appContext;

  /**
   * These three handlers are wired by ButterKnife.bind, while the favorite-player view gets its
   * listener later, in loadPlayersAndProfile.
   */
  @OnClick(R.id.tvRegister) void registerOnClick() {
    saveProfile();
  }

  @OnClick(R.id.tvBirthdateDis) void etBirthDateOnClick() {
    showBirthdatePicker(tvBirthdateDis);
  }

  @OnClick(R.id.tvGenderDis) void etGenderOnClick() {
    showGenderPicker(tvGenderDis);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action bar's up arrow simply closes this screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_activity_update_profile);

    ButterKnife.bind(this);
    appContext = getApplicationContext();
    // The query is asynchronous, so the fields are filled later, in its callback, after the title
    // setup below has already run.
    loadPlayersAndProfile();

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Applies the Rockwell face across the whole title, from 0 to its length.
    SpannableString s = new SpannableString("UPDATE PROFILE");
    s.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, s.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Update the action bar title with the TypefaceSpan instance
    actionBar.setTitle(s);
  }

  private void loadPlayersAndProfile() {
    // load players and profile next
    rlParent.setVisibility(View.GONE);
    pbUpdateProfile.setVisibility(View.VISIBLE);

    ParseQuery<ParseObject> query = ParseQuery.getQuery("Players");
    query.findInBackground(new FindCallback<ParseObject>() {
      public void done(List<ParseObject> participants, ParseException e) {

        // Runs whether or not the query failed: e is never checked, so the form is shown and
        // filled either way.
        pbUpdateProfile.setVisibility(View.GONE);
        rlParent.setVisibility(View.VISIBLE);

        populateProfileFields();

        // The order here sets the animation stagger, since each view's start delay grows with its
        // position in this array.
        View[] views = {
            tvEmail, etEmail, tvUserName, etUsername, tvFirstName, etFirstName, tvLastname,
            etLastName, tvNickName, etNickName, tvBirthdate, tvBirthdateDis, tvGender, tvGenderDis,
            tvLocation, etLocation, tvFavorite, tvFavPlayerDis, tvTermsPrivacy, tvRegister
        };
        UtilsApp.applyFontStyle("regular", views);

        for (int index = 0; index < views.length; index++) {
          View view = views[index];
          animateFieldIn(view, index);
        }
        UtilsApp.hideKeyboard(ActivityUpdateProfile.this);

        // A null list leaves players null and tvFavPlayerDis with no click listener, so the
        // favorite-player picker cannot open.
        if (participants != null) {
          players = new String[participants.size()];
          for (int i = 0; i < participants.size(); i++) {
            // A player row with no lastname yields a null entry, since getString returns null for
            // a missing key.
            players[i] = participants.get(i).getString("lastname");
          }

          // Set here rather than through an annotation because the picker needs the list loaded
          // just above.
          tvFavPlayerDis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              showFavPlayerPicker(players, tvFavPlayerDis);
            }
          });
        }
      }
    });
  }

  private void showBirthdatePicker(final TextView birthdayView) {
    LayoutInflater factory = getLayoutInflater();

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = factory.inflate(R.layout.datepicker, null);
    builder.setView(view);

    // DatePicker reports months from 0, the same base Calendar.set uses below.
    final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dialog_datepicker);

    // set max date
    Calendar calMax = Calendar.getInstance();

    calMax.set(Calendar.HOUR, 0);
    calMax.set(Calendar.MINUTE, 0);
    calMax.set(Calendar.SECOND, 0);

    // Caps the picker at the current day so a future birthday cannot be chosen.
    datePicker.setMaxDate(calMax.getTimeInMillis());

    final SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

    builder.setTitle("Select your Birthday");
    builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        Calendar cal = Calendar.getInstance();
        // Example: year 1990, month index 2 and day 5 give March 5, 1990. sdf renders it as "March
        // 05, 1990", which DateUtils parses back with the same pattern and then formats as
        // MM/dd/yyyy for display.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        Date parsed = DateUtils.parse("MMMM dd, yyyy", sdf.format(cal.getTime()));
        String birthDate = DateUtils.format("MM/dd/yyyy", parsed);

        birthdayView.setText(birthDate);
        dialog.dismiss();
      }
    });

    // Each call builds and shows a new dialog and overwrites this field.
    birthdateDialog = builder.create();
    birthdateDialog.show();
  }

  private void showGenderPicker(final TextView genderTxt) {
    AlertDialog.Builder b = new AlertDialog.Builder(this);
    b.setTitle("Choose your gender")
        .setItems(R.array.arr_gender, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // The 'which' argument contains the index position
            // of the selected item
            String[] gender = getResources().getStringArray(R.array.arr_gender);
            // which indexes the same arr_gender array that filled the list, so the text set is the
            // row the user tapped.
            genderTxt.setText(gender[which]);
          }
        });
    genderDialog = b.create();
    genderDialog.show();
  }

  private void showFavPlayerPicker(final String[] players, final TextView favPlayerTxt) {
    AlertDialog.Builder b = new AlertDialog.Builder(this);
    b.setTitle("Choose your favorite player").setItems(players, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        favPlayerTxt.setText(players[which]);
      }
    });

    favPlayerDialog = b.create();
    favPlayerDialog.show();
  }

  private void saveProfile() {
    String email = etEmail.getText().toString();
    String username = etUsername.getText().toString();
    String firstName = etFirstName.getText().toString();
    String lastName = etLastName.getText().toString();
    String nickName = etNickName.getText().toString();
    String birthDay = tvBirthdateDis.getText().toString();
    String gender = tvGenderDis.getText().toString();
    String location = etLocation.getText().toString();
    String favPlayer = tvFavPlayerDis.getText().toString();

    // An empty errMsg after this chain means every check passed. Only the first failing field is
    // reported, and it alone gets an error marker.
    String errMsg = "";
    if (TextUtils.isEmpty(email)) {
      errMsg = getResources().getString(R.string.enter_email);
      etEmail.setError(errMsg);
    } else if (!EmailUtils.isValidEmail(email)) {
      errMsg = getResources().getString(R.string.enter_a_valid_email);
      etEmail.setError(errMsg);
    } else if (TextUtils.isEmpty(username)) {
      errMsg = getResources().getString(R.string.enter_your_username);
      etUsername.setError(errMsg);
    } else if (TextUtils.isEmpty(firstName)) {
      errMsg = getResources().getString(R.string.enter_your_firstname);
      etFirstName.setError(errMsg);
    } else if (TextUtils.isEmpty(lastName)) {
      errMsg = getResources().getString(R.string.enter_your_lastname);
      etLastName.setError(errMsg);
    } else if (TextUtils.isEmpty(nickName)) {
      errMsg = getResources().getString(R.string.enter_your_nickname);
      etNickName.setError(errMsg);
    } else if (TextUtils.isEmpty(birthDay)) {
      errMsg = getResources().getString(R.string.enter_your_birthdate);
    } else if (TextUtils.isEmpty(gender)) {
      errMsg = getResources().getString(R.string.enter_your_gender);
      tvGenderDis.setError(errMsg);
    } else if (TextUtils.isEmpty(location)) {
      errMsg = getResources().getString(R.string.enter_your_city);
      etLocation.setError(errMsg);
    } else if (TextUtils.isEmpty(favPlayer)) {
      errMsg = getResources().getString(R.string.choose_your_favorite);
      tvFavPlayerDis.setError(errMsg);
    }

    if (TextUtils.isEmpty(errMsg)) {
      // show progress
      pbUpdateProfile.setVisibility(View.VISIBLE);

      // The form was filled from this same current user in populateProfileFields.
      final ParseUser parseUser = ParseUser.getCurrentUser();

      // Email and username are checked above, but only these seven keys are written.
      parseUser.put("firstName", firstName);
      parseUser.put("lastName", lastName);
      parseUser.put("nickName", nickName);
      parseUser.put("birthDate", birthDay);
      // Gender is stored upper-cased, so "Male" is saved as "MALE".
      parseUser.put("gender", gender.toUpperCase());
      parseUser.put("favoritePlayer", favPlayer);
      parseUser.put("location", location);

      parseUser.saveInBackground(new SaveCallback() {
        @Override public void done(ParseException e) {
          // Progress is hidden before e is checked, so it clears on success and on failure alike.
          pbUpdateProfile.setVisibility(View.GONE);

          if (e == null) {
            try {
              // Reloads the user from the server before closing; if refresh throws, the trace is
              // logged and the screen stays open.
              ParseUser.getCurrentUser().refresh();

              finish();
              // The custom exit transition is applied right after finish.
              overridePendingTransition(R.anim.fadein, R.anim.push_down_out);
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          } else {
            Toast.makeText(ActivityUpdateProfile.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
          }
        }
      });
    } else {
      // Shows the first failing check's message.
      Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
    }
  }

  private void populateProfileFields() {
    ParseUser userData = ParseUser.getCurrentUser();
    // With no logged-in user the fields keep their layout defaults.
    if (userData != null) {
      String email = userData.getString("email");
      String username = userData.getString("username");
      String firstName = userData.getString("firstName");
      String lastName = userData.getString("lastName");
      String nickName = userData.getString("nickName");
      String gender = userData.getString("gender");
      String location = userData.getString("location");
      String favPlayer = userData.getString("favoritePlayer");
      String birthDate = userData.getString("birthDate");
      // A key missing from the user comes back null from getString, and setText with null leaves
      // that field empty.
      etEmail.setText(email);
      etUsername.setText(username);
      etFirstName.setText(firstName);
      etLastName.setText(lastName);
      etNickName.setText(nickName);
      tvGenderDis.setText(gender);
      etLocation.setText(location);
      tvFavPlayerDis.setText(favPlayer);
      tvBirthdateDis.setText(birthDate);
    }
  }

  private void animateFieldIn(View view, int index) {
    // Each view starts folded 90 degrees on the X axis and swings flat over 200 ms. The delay is
    // 200 + 30 * index, so index 0 starts at 200 ms and the last of the 20 views (index 19) at 770
    // ms, finishing at 970 ms.
    view.setRotationX(90f);
    view.animate()
        .rotationX(0f)
        .setDuration(200)
        .setInterpolator(new DecelerateInterpolator())
        .setStartDelay(200 + (30 * index))
        .start();
  }
}
