/*
 * Shows the signed-in Parse user's profile, with actions to edit it, log out, sign up and change
 * the photo. onActivityCreated styles the labels, shows the stored notification count, sends a
 * missing user to login and chooses which buttons show. onResume refills the profile fields and
 * picks the photo source each time the screen returns. A Facebook-linked account loads its Graph
 * picture, a Twitter-linked one asks Twitter for its profile image, and any other shows the photo
 * file stored on the user. For non-Facebook accounts only, tapping the photo opens a mode picker
 * whose choice launches the crop screen.
 */
package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.sample.dialog.PicModeSelectorDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.User;

import de.hdodenhof.circleimageview.CircleImageView;

import ph.com.galneto.entity.NotificationEntity;

public class FragmentMyProfile extends Fragment implements PicModeSelectorDialog.OnPicModeSelectedListener {
    @BindView(R.id.tvSignUp) TextView tvSignUp;
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvEmail) TextView tvEmail;
    @BindView(R.id.tvNotifications) TextView tvNotifications;
    @BindView(R.id.tvNotifCount) TextView tvNotifCount;
    @BindView(R.id.tvLogout) TextView tvLogout;
    @BindView(R.id.tvBirthdate) TextView tvBirthdate;
    @BindView(R.id.tvGender) TextView tvGender;
    @BindView(R.id.tvCity) TextView tvCity;
    @BindView(R.id.tvEdit) TextView tvEdit;

    @BindView(R.id.rippleSignUp) MaterialRippleLayout rippleSignUp;
    @BindView(R.id.rippleLogOut) MaterialRippleLayout rippleLogOut;
    @BindView(R.id.rippleEdit) MaterialRippleLayout rippleEdit;

    CircleImageView profileImage;
    LinearLayout linearLayout;
    Unbinder unbinder;
    /**
     * Set in refreshCounts from getActivity and used as the Picasso context in loadUserInfo.
     * onActivityCreated runs before onResume, so it is set before first use.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_profile, container, false);
        // These two views are looked up directly, before binding, rather than through the bound
        // fields.
        profileImage = (CircleImageView) v.findViewById(R.id.imgProfile);
        // The border width is 3 dp, converted to pixels.
        profileImage.setBorderWidth(UtilsApp.dpToPx(3));
        profileImage.setBorderColor(Color.WHITE);
        linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        unbinder = ButterKnife.bind(this, v);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ActivityUpdateProfile.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.fadeout);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept here, since the fragment may be detached by the time the logout answers.
                final Activity activity = getActivity();

                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        // The Facebook SDK is initialized before LoginManager is used. The
                        // callback runs this whether or not e is null.
                        com.facebook.FacebookSdk.sdkInitialize(activity);
                        com.facebook.login.LoginManager.getInstance().logOut();

                        SessionPrefs.clearSession();

                        NotificationEntity.deleteAll(NotificationEntity.class);

                        // finishAffinity closes this activity and those below it in the task, so
                        // Back from the login screen can't return here.
                        ActivityCompat.finishAffinity(activity);
                        activity.overridePendingTransition(R.anim.fadein, R.anim.push_down_out);

                        activity.startActivity(new Intent(activity, ActivityLogin.class));
                        activity.overridePendingTransition(R.anim.push_up_in, R.anim.fadeout);
                    }
                });
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only accounts with no facebookID can change the photo, since loadUserInfo always
                // shows the Facebook picture for linked accounts.
                if (TextUtils.isEmpty(ParseUser.getCurrentUser().getString("facebookID"))) {
                    showPicModeSelector();
                }
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityRegister.class);
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshCounts();
        updateButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so changes saved in ActivityUpdateProfile show on return.
        loadUserInfo();
    }

    private void refreshCounts() {
        context = getActivity();
        // Font styling is applied to every label here, before any text is set.
        UtilsApp.applyFontStyle("", tvEmail, tvNotifications, tvBirthdate, tvGender, tvCity, tvEdit, tvLogout);
        UtilsApp.applyFontStyle("", tvNotifCount, tvName);
        // NOTIFICATIONS
        long counts = NotificationEntity.count(NotificationEntity.class);
        if (counts < 0) counts = 0;
        tvNotifCount.setText(String.valueOf(counts));

        // With no user, opens login and, on API 16 and up where finishAffinity exists, also closes
        // this task's activities.
        if (ParseUser.getCurrentUser() == null) {
            ActivityLogin.start(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getActivity().finishAffinity();
            }
        }
    }

    private void loadUserInfo() {
        ParseUser me = ParseUser.getCurrentUser();
        if (me != null) {
            tvName.setText(me.getString("firstName") + " " + me.getString("lastName"));
            tvEmail.setText(me.getEmail());
            tvBirthdate.setText(me.getString("birthDate"));
            tvCity.setText(me.getString("location"));
            tvGender.setText(me.getString("gender"));
            // Photo source priority: facebookID first, then twitterID, then the stored photo file.
            if (!TextUtils.isEmpty(me.getString("facebookID"))) {
                String url;

                // Builds the Graph picture address for the large size from the user's facebookID.
                url = String.format("https://graph.facebook.com/%s/picture?type=large".trim(), me.getString("facebookID"));

                Picasso.with(context).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).noFade().fit().centerCrop().into(profileImage);
            } else if (!TextUtils.isEmpty(me.getString("twitterID"))) {

                // Asks Twitter for the current account. The callback runs later, and only on
                // success does an image load into profileImage.
                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, false, true).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        final String name = result.data.name;
                        final String screenName = result.data.screenName;
                        final String urlProfile = result.data.profileImageUrl;
                        final String urlBiggerProfile = result.data.profileImageUrl.replace("_normal", "_bigger");
                        final String urlMiniProfile = result.data.profileImageUrl.replace("_normal", "_mini");
                        final String urlOriginalProfile = result.data.profileImageUrl.replace("_normal", "");

                        // Loads the profile image URL exactly as Twitter returned it.
                        Picasso.with(context).load(urlProfile).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).noFade().fit().centerCrop().into(profileImage);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.d("TwitterKit", "Verify Credentials Failure", exception);
                    }
                });
            } else {
                profileImage.setVisibility(View.VISIBLE);
                // With no photo file or an empty URL, the image is left as it is.
                ParseFile file = me.getParseFile("photo");
                if (file != null) {
                    String photoUrl = file.getUrl();
                    if (!TextUtils.isEmpty(photoUrl)) {
                        Picasso.with(context).load(photoUrl).placeholder(R.drawable.img_placeholder).noFade().fit().centerCrop().into(profileImage);
                    }
                }
            }
        }
    }

    private void showPicModeSelector() {
        PicModeSelectorDialog picModeSelectorDialog = new PicModeSelectorDialog();
        picModeSelectorDialog.setOnPicModeSelectedListener(this);
        picModeSelectorDialog.show(getFragmentManager(), "picModeSelector");
    }

    @Override
    public void onPicModeSelected(String mode) {
        String selectedMode;
        // Any mode text other than From Camera, compared ignoring case, picks the gallery.
        if (mode.equalsIgnoreCase("From Camera")) {
            selectedMode = "action-camera";
        } else {
            selectedMode = "action-gallery";
        }

        openImageCrop(selectedMode);
    }

    private void openImageCrop(String mode) {
        Intent intent = new Intent(getActivity(), ActivityImageCrop.class);
        intent.putExtra("ACTION", mode);
        // The crop screen is started for a result with request code 1 and receives the chosen mode
        // as the ACTION extra.
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shows one of two button sets: sign-up alone when no Parse user is signed in, or edit and
     * logout when one is.
     */
    private void updateButtons() {
        if (ParseUser.getCurrentUser() == null) {
            // if not logged-in... show sign up
            rippleSignUp.setVisibility(View.VISIBLE);
            rippleEdit.setVisibility(View.GONE);
            rippleLogOut.setVisibility(View.GONE);
        } else {
            rippleSignUp.setVisibility(View.GONE);
            rippleEdit.setVisibility(View.VISIBLE);
            rippleLogOut.setVisibility(View.VISIBLE);
        }
    }

}
