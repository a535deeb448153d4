/*
 * Collects sign-up details, checks them in a fixed order, and creates a Parse user from them in
 * the background. The birth date, gender and favorite player are picked through dialogs that write
 * their choice into display TextViews, and attemptRegister later reads those TextViews back. The
 * player list is fetched from the Parse "Players" class on the first tap and cached in
 * favoritePlayers for later taps. A successful sign-up logs an event, marks the session as logged
 * in, opens ActivityMain and closes this task's activities. A failed check or a failed sign-up
 * only shows a toast.
 */
package ph.com.galneto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.parse.SignUpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ph.com.galneto.util.DateUtils;
import ph.com.galneto.util.EmailUtils;

public class ActivityRegister extends AppCompatActivity {

  @BindView(R.id.etEmail)
  EditText etEmail;
  @BindView(R.id.tvEmail)
  TextView tvEmail;
  @BindView(R.id.etPassword)
  EditText etPassword;
  @BindView(R.id.tvPassword)
  TextView tvPassword;
  @BindView(R.id.etConfirmPass)
  EditText etConfirmPass;
  @BindView(R.id.tvConfirmPassword)
  TextView tvConfirmPassword;
  @BindView(R.id.etUsername)
  EditText etUsername;
  @BindView(R.id.tvUserName)
  TextView tvUserName;
  @BindView(R.id.etFirstName)
  EditText etFirstName;
  @BindView(R.id.tvFirstName)
  TextView tvFirstName;
  @BindView(R.id.etLastName)
  EditText etLastName;
  @BindView(R.id.tvLastname)
  TextView tvLastname;
  @BindView(R.id.etNickName)
  EditText etNickName;
  @BindView(R.id.tvNickName)
  TextView tvNickName;
  @BindView(R.id.tvBirthdate)
  TextView tvBirthdate;
  @BindView(R.id.tvBirthdateDis)
  TextView tvBirthdateDis;
  @BindView(R.id.tvGender)
  TextView tvGender;
  @BindView(R.id.tvGenderDis)
  TextView tvGenderDis;
  @BindView(R.id.etLocation)
  EditText etLocation;
  @BindView(R.id.tvLocation)
  TextView tvLocation;
  @BindView(R.id.tvFavorite)
  TextView tvFavorite;
  @BindView(R.id.tvFavPlayerDis)
  TextView tvFavPlayerDis;
  @BindView(R.id.tvRegister)
  TextView tvRegister;
  @BindView(R.id.tvTermsPrivacy)
  TextView tvTermsPrivacy;
  private Context context;
  private Dialog genderDialog;
  private Dialog favPlayerDialog;
  private Dialog birthDateDialog;
  /**
   * Cache of player last names, filled only by loadPlayers; an empty list means no successful
   * non-empty query has happened yet.
   */
  private ArrayList<String> favoritePlayers = new ArrayList<>();

  @OnClick(R.id.tvRegister)
  void registerOnClick() {
    attemptRegister();
  }

  @OnClick(R.id.tvBirthdateDis)
  void etBirthDateOnClick() {
    showBirthDatePicker(tvBirthdateDis);
  }

  @OnClick(R.id.tvGenderDis)
  void etGenderOnClick() {
    showGenderDialog(tvGenderDis);
  }

  @OnClick(R.id.tvFavPlayerDis)
  void etFavPlayerOnClick() {
    // Taps after a successful fetch reuse the cache, while an empty cache, including after a query
    // that returned no rows, queries again.
    if (favoritePlayers.size() != 0) {
      showFavoritePlayerDialog(favoritePlayers, tvFavPlayerDis);
    } else {
      loadPlayers();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    ButterKnife.bind(this);
    // The application context is kept only for the validation toast; the dialogs and the sign-up
    // callback use the activity itself.
    context = getApplicationContext();

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle("Registration");

    // Inputs and the register button get the "regular" style, and labels get the "" style.
    UtilsApp.applyFontStyle(
        "regular",
        etEmail,
        etUsername,
        etFirstName,
        etLastName,
        etNickName,
        etPassword,
        etConfirmPass,
        tvBirthdateDis,
        tvGenderDis,
        etLocation,
        tvFavPlayerDis,
        tvRegister);

    UtilsApp.applyFontStyle("",
        tvEmail,
        tvUserName,
        tvBirthdate,
        tvConfirmPassword,
        tvFavorite,
        tvNickName,
        tvFirstName,
        tvLastname,
        tvPassword,
        tvGender,
        tvLocation,
        tvTermsPrivacy);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemClicked = item.getItemId();
    // The up arrow shown in the action bar finishes the screen, which returns to the previous
    // activity.
    if (itemClicked == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void attemptRegister() {
    String email = etEmail.getText().toString();
    String username = etUsername.getText().toString();
    String password = etPassword.getText().toString();
    String confirmPass = etConfirmPass.getText().toString();
    String firstname = etFirstName.getText().toString();
    String lastname = etLastName.getText().toString();
    String nickname = etNickName.getText().toString();
    String birthdate = tvBirthdateDis.getText().toString();
    String gender = tvGenderDis.getText().toString();
    String city = etLocation.getText().toString();
    String favorite = tvFavPlayerDis.getText().toString();

    // The checks form an else-if chain, so only the first failure is reported and marked; e.g. an
    // empty email with an empty password flags only the email. An empty errorMessage afterwards
    // means every check passed.
    String errorMessage = "";
    if (TextUtils.isEmpty(email)) {
      errorMessage = getResources().getString(R.string.enter_email);
      etEmail.setError(errorMessage);
    } else if (!EmailUtils.isValidEmail(email)) {
      errorMessage = getResources().getString(R.string.enter_a_valid_email);
      etEmail.setError(errorMessage);
    } else if (TextUtils.isEmpty(password)) {
      errorMessage = getResources().getString(R.string.enter_your_password);
      etPassword.setError(errorMessage);
    } else if (TextUtils.isEmpty(confirmPass)) {
      errorMessage = getResources().getString(R.string.confirm_your_password);
      etConfirmPass.setError(errorMessage);
    } else if (!password.equals(confirmPass)) {
      errorMessage = getResources().getString(R.string.passwords_do_not_match);
      etPassword.setError(errorMessage);
      etConfirmPass.setError(errorMessage);
    } else if (TextUtils.isEmpty(username)) {
      errorMessage = getResources().getString(R.string.enter_your_username);
      etUsername.setError(errorMessage);
    } else if (TextUtils.isEmpty(firstname)) {
      errorMessage = getResources().getString(R.string.enter_your_firstname);
      etFirstName.setError(errorMessage);
    } else if (TextUtils.isEmpty(lastname)) {
      errorMessage = getResources().getString(R.string.enter_your_lastname);
      etLastName.setError(errorMessage);
    } else if (TextUtils.isEmpty(nickname)) {
      errorMessage = getResources().getString(R.string.enter_your_nickname);
      etNickName.setError(errorMessage);
    } else if (TextUtils.isEmpty(birthdate)) {
      errorMessage = getResources().getString(R.string.enter_your_birthdate);
    } else if (TextUtils.isEmpty(gender)) {
      errorMessage = getResources().getString(R.string.enter_your_gender);
      tvGender.setError(errorMessage);
    } else if (TextUtils.isEmpty(city)) {
      errorMessage = getResources().getString(R.string.enter_your_city);
      etLocation.setError(errorMessage);
    } else if (TextUtils.isEmpty(favorite)) {
      errorMessage = getResources().getString(R.string.choose_your_favorite);
      tvFavPlayerDis.setError(errorMessage);
    }

    if (TextUtils.isEmpty(errorMessage)) {
      ParseUser user = new ParseUser();
      // The email address is used as both the Parse username and the email.
      user.setUsername(email);
      user.setEmail(email);
      user.setPassword(password);
      user.put("firstName", firstname);
      user.put("lastName", lastname);
      user.put("nickName", nickname);
      user.put("birthDate", birthdate);
      // Gender is stored upper-cased, e.g. a picked "Male" becomes "MALE".
      user.put("gender", gender.toUpperCase());
      user.put("favoritePlayer", favorite);
      user.put("location", city);

      // The callback runs after the network call; until then the user can tap Register again.
      user.signUpInBackground(new SignUpCallback() {
        @Override
        public void done(ParseException e) {
          // finishAffinity closes this and the activities below it in the task, so Back from the
          // main screen cannot return to registration.
          if (e == null) {
            FlurryEvents.logSignup("Email");
            Toast.makeText(ActivityRegister.this, "Regitration Success", Toast.LENGTH_SHORT).show();
            SessionPrefs.setLoggedIn();
            startActivity(new Intent(ActivityRegister.this, ActivityMain.class));
            ActivityCompat.finishAffinity(ActivityRegister.this);
          } else {
            // The Parse error message is shown, and the form stays filled so the user can correct
            // it.
            Toast.makeText(ActivityRegister.this, "Sorry! " + e.getMessage(), Toast.LENGTH_SHORT)
                .show();
          }
        }
      });
    } else {
      // Reached on the first failed check, and shows that check's message.
      Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
  }

  private void showBirthDatePicker(final TextView birthDateView) {
    LayoutInflater inflater = getLayoutInflater();
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    final View dialogView = inflater.inflate(R.layout.datepicker, null);
    alertDialogBuilder.setView(dialogView);

    final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dialog_datepicker);
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    // The picker's latest selectable date is the current day, so a future birth date cannot be
    // chosen.
    datePicker.setMaxDate(calendar.getTimeInMillis());
    final SimpleDateFormat displayDateFormat =
        new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

    alertDialogBuilder.setTitle("Select your Birthday");
    alertDialogBuilder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Calendar c = Calendar.getInstance();
        // DatePicker months are zero-based, as Calendar's are, so they pass through unchanged;
        // e.g. March gives 2.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        // The picked date is formatted as "MMMM dd, yyyy", e.g. "March 05, 1990", then re-read by
        // DateUtils. The result is written in "MM/dd/yyyy", e.g. "03/05/1990", which is the text
        // attemptRegister later sends as birthDate.
        Date parseDate = DateUtils.parse("MMMM dd, yyyy", displayDateFormat.format(c.getTime()));
        String formatDisplay = DateUtils.format("MM/dd/yyyy", parseDate);
        birthDateView.setText(formatDisplay);
        dialog.dismiss();
      }
    });

    birthDateDialog = alertDialogBuilder.create();
    birthDateDialog.show();
  }

  private void showGenderDialog(final TextView genderView) {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    builderSingle.setTitle("Choose your gender")
        .setItems(R.array.arr_gender, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The same array that filled the dialog is reloaded, so which indexes it directly.
            String[] genderList = getResources().getStringArray(R.array.arr_gender);
            genderView.setText(genderList[which]);
          }
        });

    genderDialog = builderSingle.create();
    genderDialog.show();
  }

  private void showFavoritePlayerDialog(ArrayList<String> players, final TextView playerView) {
    // The list is copied to an array because setItems takes an array, and the click handler needs
    // the same array to map which to a name.
    final String[] playerList = new String[players.size()];
    for (int i = 0; i < players.size(); i++) {
      playerList[i] = players.get(i);
    }

    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    builderSingle.setTitle("Choose your favorite player")
        .setItems(playerList, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            playerView.setText(playerList[which]);
          }
        });

    favPlayerDialog = builderSingle.create();
    favPlayerDialog.show();
  }

  private void loadPlayers() {
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Getting players...");
    dialog.show();

    ParseQuery<ParseObject> query = ParseQuery.getQuery("Players");
    query.findInBackground(new FindCallback<ParseObject>() {
      @Override public void done(List<ParseObject> objects, ParseException e) {
        // If the activity is closing when the reply arrives, the callback stops at once, leaving
        // the progress dialog and the cache untouched.
        if (ActivityRegister.this.isFinishing()) return;
        dialog.dismiss();
        UtilsApp.hideKeyboard(ActivityRegister.this);

        if (e == null) {
          // An empty result shows no list and leaves the cache empty.
          if (objects.size() != 0) {
            for (int i = 0; i < objects.size(); i++) {
              // Only each row's "lastname" string goes into the cache.
              favoritePlayers.add(objects.get(i).getString("lastname"));
            }
            showFavoritePlayerDialog(favoritePlayers, tvFavPlayerDis);
          }
        } else {
          // A failed query is only logged, and the field stays empty until the next tap retries.
          Log.d("msg", e.getLocalizedMessage());
          e.printStackTrace();
        }
      }
    });
  }
}
