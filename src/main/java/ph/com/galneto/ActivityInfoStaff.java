/*
 * Shows one staff member's photo, name, position and HTML profile. The data comes from the Parse
 * "Staff" class when the device is online, or from the local StaffEntity store when it is not.
 * onCreate binds the views, sets the action bar title and picks one of the two loaders. Each
 * loader calls loadImage and loads the profile into a page template in the WebView. The spinner
 * and the pageReady flag change through showLoading and showContent, and tapping the photo opens
 * ActivityProfilePhotoView only after both the page and the image have finished loading. The
 * remote loader also copies the fetched fields into an existing local record, so the offline path
 * can show them later.
 */
package ph.com.galneto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import ph.com.galneto.entity.StaffEntity;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityInfoStaff extends AppCompatActivity {

    @BindView(R.id.imgCoach)
    ImageView imgCoach;
    @BindView(R.id.tvCoachName)
    TextView tvCoachName;
    @BindView(R.id.tvCoachPosition)
    TextView tvCoachPosition;
    @BindView(R.id.webViewCoach)
    WebView webViewCoach;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;


    /**
     * Filled by whichever loader finds a record and sent as extras when the photo is tapped; both
     * stay empty when no record is found.
     */
    private String fullName = "";
    private String position = "";
    /**
     * pageReady is set only by showContent and showLoading, while imageLoaded is set only by the
     * Picasso callbacks in loadImage.
     */
    private boolean pageReady = false;
    private boolean imageLoaded = false;

    /**
     * Taps do nothing until both flags are true, so they are ignored while loading or after the
     * image fails; "title" and "fullName" both carry the same name.
     */
    @OnClick(R.id.imgCoach)
    public void onClick() {

        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent(ActivityInfoStaff.this, ActivityProfilePhotoView.class);
        if (pageReady && imageLoaded) {
            intent.putExtra("path",extras.getString("image_path"));
            intent.putExtra("title", fullName);
            intent.putExtra("subtitle", position);
            intent.putExtra("fullName", fullName);
            startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_info);
        ButterKnife.bind(ActivityInfoStaff.this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The span runs from index 0 to the string's length, so the custom typeface covers every
        // character of the title.
        SpannableString s = new SpannableString("ALASKA ACES TEAM");
        s.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(s);

        // The source is chosen once per creation, so a connection that drops later does not switch
        // the screen to local data.
        if (UtilsApp.isOnline(ActivityInfoStaff.this, false)) {
            loadStaffRemote();
        } else {
            loadStaffLocal();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        imgCoach.setImageBitmap(null);
    }


    /**
     * Runs from the WebView's onPageFinished and from the remote query's error and empty-result
     * branches, so the spinner is hidden in those cases as well.
     */
    private void showContent() {
        pageReady = true;
        progressbar.setVisibility(View.GONE);
    }

    private void showLoading() {
        pageReady = false;
        progressbar.setVisibility(View.VISIBLE);
    }


    private void loadStaffRemote() {
        showLoading();
        // The WebView stays hidden until onPageFinished reveals it, so a half-rendered page is
        // never visible.
        webViewCoach.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // A missing staff_id becomes -1, and the query then looks for that value as is.
            final int staffId = extras.getInt("staff_id", -1);
            String imagePath = extras.getString("image_path");

            // The image load runs alongside the query, so imageLoaded may become true before or
            // after pageReady.
            loadImage(imagePath);

            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Staff");
            parseQuery.whereEqualTo("staff_id", staffId);
            parseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        // With an empty result nothing is shown, but the loading ends.
                        if (objects != null && objects.size() > 0) {

                            // Only the first match is used if several rows share the staff_id.
                            ParseObject parseObject = objects.get(0);
                            if (parseObject != null) {

                                String firstName = parseObject.getString("firstname");
                                String lastName = parseObject.getString("lastname");
                                // String.format prints a null part as "null", so a firstname "X"
                                // with no lastname gives "X null".
                                String staffName = String.format("%s %s",
                                        firstName, lastName);

                                FlurryEvents.logStaffSelected(parseObject.getString("lastname"));

                                String position = parseObject.getString("designation");
                                String profile = parseObject.getString("profile");

                                tvCoachName.setText(staffName);
                                tvCoachPosition.setText(position);

                                fullName = staffName;
                                // The local variable position hides the field, so the field is
                                // qualified with the outer instance here.
                                ActivityInfoStaff.this.position = position;

                                // The asset base URL lets the relative alaska.css and
                                // alaska_circle.png resolve from the app's assets; the profile
                                // text goes in as raw HTML under the heading.
                                webViewCoach.loadDataWithBaseURL("file:///android_asset/",
                                        "<HTML><HEAD><LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>" +
                                                "<body><div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>" +
                                                "<div id=\"divcontainer\"><h2><strong>Profile</strong></h2>" + profile +
                                                "</div></body></HTML>",
                                        "text/html",
                                        "utf-8",
                                        null);


                                // When the page finishes, the background is made transparent,
                                // rendering switches to software, loading ends and only then does
                                // the WebView become visible.
                                webViewCoach.setWebViewClient(new WebViewClient() {
                                    public void onPageFinished(WebView view, String url) {
                                        webViewCoach.setBackgroundColor(Color.TRANSPARENT);
                                        webViewCoach.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                        showContent();
                                        webViewCoach.setVisibility(View.VISIBLE);
                                    }
                                });


                                //save staff
                                List<StaffEntity> result = new StaffEntity().getStaff(String.valueOf(staffId));
                                // Only a record that already exists locally is updated; a staff
                                // member never stored locally is not inserted, so offline viewing
                                // still finds nothing for them.
                                if (result.size() > 0) {
                                    result.get(0).setFirstname(firstName);
                                    result.get(0).setLastname(lastName);
                                    result.get(0).setStaffposition(position);
                                    result.get(0).setProfile(profile);
                                    result.get(0).save();
                                }
                            }
                        } else {
                            Toast.makeText(ActivityInfoStaff.this, "No data", Toast.LENGTH_SHORT).show();
                            showContent();
                        }
                    } else {
                        Toast.makeText(ActivityInfoStaff.this, String.format("Error: %s!", e.getMessage()), Toast.LENGTH_SHORT).show();
                        showContent();
                    }
                }
            });
        }
    }

    /**
     * Unlike the remote loader, this one does not call showLoading. If no local record matches,
     * the WebView stays hidden and pageReady stays false, so the photo cannot be opened.
     */
    private void loadStaffLocal() {

        webViewCoach.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        String imagePath = extras.getString("image_path");

        loadImage(imagePath);

        // The id is turned into a string for the lookup, so a missing staff_id is searched for as
        // "-1".
        List<StaffEntity> staff = new StaffEntity().getStaff(String.valueOf(extras.getInt("staff_id", -1)));
        if (staff.size() > 0) {

            tvCoachName.setText(staff.get(0).getFirstname() + " " + staff.get(0).getLastname());
            tvCoachPosition.setText(staff.get(0).getStaffposition());

            fullName = staff.get(0).getFirstname() + " " + staff.get(0).getLastname();
            position = staff.get(0).getStaffposition();

            String html = new StringBuilder("<HTML><HEAD><LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD>")
                    .append("<body><div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>")
                    .append("<div id=\"divcontainer\"><h2><strong>Profile</strong></h2>")
                    .append(staff.get(0).getProfile()).append("</div></body></HTML>")
                    .toString();

            // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip this
            // call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webViewCoach.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webViewCoach.loadDataWithBaseURL("file:///android_asset/",
                    html,
                    "text/html",
                    "utf-8",
                    null);

            webViewCoach.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    webViewCoach.setBackgroundColor(Color.TRANSPARENT);
                    webViewCoach.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    showContent();
                    webViewCoach.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * A non-empty path is passed to UtilsApp.resizeCloudinaryUrl with 230, then Picasso
     * center-crops and fits the result into imgCoach. NO_CACHE and NO_STORE skip reading from and
     * writing to Picasso's memory cache. RGB_565 uses two bytes per pixel, half the four of
     * ARGB_8888.
     */
    private void loadImage(String imagePath) {

        if(!TextUtils.isEmpty(imagePath)) {
            String imageFullPath = UtilsApp.resizeCloudinaryUrl(imagePath, 230);
            Picasso.with(this).load(imageFullPath).placeholder(R.drawable.playercard_placeholder_thumb).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565).centerCrop().fit().into(imgCoach, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    imageLoaded = true;
                }

                @Override
                public void onError() {
                    // Setting the flag back to false keeps photo taps disabled after a failed
                    // load.
                    imageLoaded = false;
                }
            });
        } else {
            // A null or empty path shows only the placeholder with no callback, so imageLoaded
            // stays false and the photo cannot be opened.
            Picasso.with(this).load(R.drawable.playercard_placeholder_thumb).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565).centerCrop().fit().into(imgCoach);
        }
    }

}
