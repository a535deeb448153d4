/*
 * Shows one management member's detail screen, reusing the coach layout, so its bound view ids
 * carry coach names. onCreate binds the views, styles the title, then chooses a source. When
 * online, loadFromParse queries the Parse "Management" class by the management_id extra and copies
 * the result into an existing local ManagementEntity row; when offline, loadFromLocal reads that
 * row. Both paths load the thumbnail through loadImage. pageLoaded and imageLoaded are set by the
 * page and image callbacks, and onClick opens ActivityProfilePhotoView only when both are true.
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

import ph.com.galneto.entity.ManagementEntity;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityInfoManagement extends AppCompatActivity {

    /**
     * Shown name and designation, kept for onClick's title, subtitle and fullName extras; they
     * remain empty strings until a load path sets them.
     */
    private String name = "";
    private String position = "";

    /**
     * Bound by ButterKnife.bind in onCreate; the ids come from the shared coach layout.
     */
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
     * pageLoaded follows startLoading and finishLoading; imageLoaded changes only in the Picasso
     * callback, so it remains false when the image path is empty and only the placeholder is
     * loaded.
     */
    private boolean pageLoaded = false;
    private boolean imageLoaded = false;

    // Opens the full photo only once both the profile page and the image have loaded
    @OnClick(R.id.imgCoach)
    public void onClick() {
        Bundle extras = getIntent().getExtras();

        Intent intent = new Intent(ActivityInfoManagement.this, ActivityProfilePhotoView.class);

        // Both flags must be true. Example: if the image downloaded but the query failed,
        // finishLoading has still set pageLoaded, so the tap goes through with empty title and
        // subtitle.
        if(pageLoaded&&imageLoaded){
            intent.putExtra("path", extras.getString("image_path"));
            intent.putExtra("title",name);
            intent.putExtra("subtitle",position);
            intent.putExtra("fullName",name);

            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_info);

        // Must run after setContentView, because it searches the layout that call inflated.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The custom font span runs from index 0 to the string's length, and its exclusive edges
        // leave later insertions at either end unstyled.
        SpannableString s = new SpannableString("ALASKA ACES TEAM");
        s.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Update the action bar title with the TypefaceSpan instance
        actionBar.setTitle(s);

        // Checked once in onCreate. Only the online path writes to the local store, so the offline
        // screen shows whatever that store holds.
        boolean isOnline = UtilsApp.isOnline(this, false);

        if (isOnline) {
            loadFromParse();
        } else {
            loadFromLocal();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to the one below it; other items fall
            // through to the superclass.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the thumbnail bitmap held by the view once the activity is destroyed.
        imgCoach.setImageBitmap(null);
    }

    /**
     * Marks the page ready and hides the spinner; called from onPageFinished and from the query's
     * error and empty-result branches.
     */
    private void finishLoading() {
        pageLoaded = true;
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and clears pageLoaded; called only at the start of the online path.
     */
    private void startLoading() {
        pageLoaded = false;
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * The WebView stays hidden until onPageFinished. The thumbnail download and the Parse query
     * run at the same time, so either flag may be set first.
     */
    private void loadFromParse() {

        startLoading();
        webViewCoach.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // An absent extra yields -1, which is then queried and looked up locally as "-1".
            final int managementID = extras.getInt("management_id", -1);

            loadImage(extras.getString("image_path"));

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Management");
            query.whereEqualTo("management_id", managementID);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    // An error or an empty result shows a toast and hides the spinner; the texts
                    // stay blank.
                    if (e == null) {

                        if (parseObjects != null && parseObjects.size() > 0) {

                            // Only the first returned row is used.
                            ParseObject parseObject = parseObjects.get(0);

                            if (parseObject != null) {

                                String firstName = parseObject.getString("firstname");
                                String lastName = parseObject.getString("lastname");
                                // Example: "Ben" and "Cruz" give "Ben Cruz"; a null part is
                                // concatenated as the text null.
                                String fullName = firstName + " " + lastName;

                                // The manager-selected analytics event carries the last name only.
                                FlurryEvents.logManagerSelected(parseObject.getString("lastname"));

                                // The Parse field designation is kept in coachposition; it fills
                                // the position label and is later stored as the entity's
                                // managementposition.
                                String coachposition = parseObject.getString("designation");
                                String profile = parseObject.getString("profile");

                                tvCoachName.setText(fullName);
                                tvCoachPosition.setText(coachposition);

                                name = fullName;
                                position = coachposition;

                                // alaska.css and alaska_circle.png resolve against the asset base
                                // URL used in loadDataWithBaseURL, so they are loaded from the
                                // app's assets.
                                String header = "<HTML><HEAD><LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>";
                                String footer = "</body></HTML>";

                                StringBuilder content = new StringBuilder();
                                content.append(header);
                                content.append("<div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>");
                                content.append("<div id=\"divcontainer\">");
                                content.append("<h2><strong>Profile</strong></h2>");
                                // The profile text is inserted as raw HTML, so its tags render
                                // inside divcontainer.
                                content.append(profile);
                                content.append("</div>");
                                content.append(footer);


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    webViewCoach.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                }

                                webViewCoach.loadDataWithBaseURL("file:///android_asset/", content.toString(), "text/html", "utf-8", null);

                                // When the page finishes, the WebView gets a transparent
                                // background and a software layer, then finishLoading runs, and
                                // only after that does the view become visible.
                                webViewCoach.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView webview, String url) {
                                        webViewCoach.setBackgroundColor(Color.TRANSPARENT);
                                        webViewCoach.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                        finishLoading();
                                        webViewCoach.setVisibility(View.VISIBLE);
                                    }
                                });

                                // Example: management_id 12 becomes the key "12". Only an existing
                                // first row is updated and saved; when no local row exists, the
                                // fetched data is not stored.
                                List<ManagementEntity> managementEntities = new ManagementEntity().getManagement(String.valueOf(managementID));

                                if (managementEntities.size() > 0) {

                                    managementEntities.get(0).setFirstName(firstName);
                                    managementEntities.get(0).setLastName(lastName);
                                    managementEntities.get(0).setManagementposition(coachposition);
                                    managementEntities.get(0).setProfile(profile);
                                    managementEntities.get(0).save();

                                }

                            }
                        } else {
                            // A successful query with no rows leaves the labels blank and the
                            // WebView hidden.
                            Toast.makeText(ActivityInfoManagement.this, "No data", Toast.LENGTH_SHORT).show();
                            finishLoading();
                        }

                    } else {
                        Toast.makeText(ActivityInfoManagement.this, String.format("Error: %s!", e.getMessage()),
                                Toast.LENGTH_SHORT).show();
                        finishLoading();
                    }
                }
            });

        }

    }

    /**
     * Offline path: fills the labels and page from the first local ManagementEntity row for
     * management_id. No spinner is shown here, and with no stored row the screen stays empty and
     * pageLoaded stays false.
     */
    private void loadFromLocal() {

        webViewCoach.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();

        loadImage(extras.getString("image_path"));

        List<ManagementEntity> managementEntities = new ManagementEntity().getManagement(String.valueOf(extras.getInt("management_id", -1)));

        if (managementEntities.size() > 0) {

            // First and last name are joined with one space, matching the online path.
            tvCoachName.setText(managementEntities.get(0).getFirstName() + " " + managementEntities.get(0).getLastName());
            tvCoachPosition.setText(managementEntities.get(0).getManagementposition());

            name = managementEntities.get(0).getFirstName() + " " + managementEntities.get(0).getLastName();
            position = managementEntities.get(0).getManagementposition();

            String header = "<HTML><HEAD><LINK href=\"alaska.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>";
            String footer = "</body></HTML>";

            StringBuilder content = new StringBuilder();
            content.append(header);
            content.append("<div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>");
            content.append("<div id=\"divcontainer\">");
            content.append("<h2><strong>Profile</strong></h2>");
            content.append(managementEntities.get(0).getProfile());
            content.append("</div>");
            content.append(footer);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webViewCoach.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webViewCoach.loadDataWithBaseURL("file:///android_asset/", content.toString(), "text/html", "utf-8", null);

            webViewCoach.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webview, String url) {
                    webViewCoach.setBackgroundColor(Color.TRANSPARENT);
                    webViewCoach.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    finishLoading();
                    webViewCoach.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    /**
     * An empty or null path loads the bundled placeholder; otherwise a resized URL is fetched.
     * RGB_565 uses two bytes per pixel with no alpha, fit() waits for imgCoach's size, and
     * centerCrop fills it.
     */
    private void loadImage(String imagePath) {

        if (!TextUtils.isEmpty(imagePath)) {

            // UtilsApp receives the path and 230, and the result is the URL Picasso downloads.
            String resizedImage = UtilsApp.resizeCloudinaryUrl(imagePath, 230);
            // The thumbnail bypasses the memory cache; the callback records whether it loaded
            Picasso.with(this)
                    .load(resizedImage)
                    .placeholder(R.drawable.playercard_placeholder_thumb)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .fit()
                    .into(imgCoach, new com.squareup.picasso.Callback() {
                        // Success sets the flag onClick requires; an error clears it, so taps are
                        // ignored after a failed load.
                        @Override
                        public void onSuccess() {
                            imageLoaded = true;
                        }

                        @Override
                        public void onError() {
                            imageLoaded = false;
                        }
                    });

        } else {

            // This load has no callback, so imageLoaded is not changed by it.
            Picasso.with(this)
                    .load(R.drawable.playercard_placeholder_thumb)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .fit()
                    .into(imgCoach);

        }

    }

}
