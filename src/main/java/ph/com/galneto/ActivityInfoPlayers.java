/*
 * Shows one player's details: it binds the views, picks a server or local source by connectivity,
 * and fills in the name, position, height, birthday, per-game stats, title, number and an HTML
 * profile page. Online, loadFromServer queries the Parse "Players" class by the playerId extra,
 * fills the views, and writes the values into the local PlayerEntity row found by jersey number,
 * which loadFromLocal later reads when offline. Both paths load the photo through loadImage and
 * hide the progress bar once the WebView page finishes. The fields title, fullName, playerNumber,
 * dataLoaded and imageLoaded carry state from those loads to the photo tap handler.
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
import android.util.Log;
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

import ph.com.galneto.entity.PlayerEntity;
import ph.com.galneto.util.DateUtils;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityInfoPlayers extends AppCompatActivity {

    /**
     * Bound fields are package-visible rather than private because the binding class assigns them
     * directly; they are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.imgPlayers)
    ImageView imgPlayers;
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.tvPlayerPosition)
    TextView tvPlayerPosition;
    @BindView(R.id.tvPlayerHeight)
    TextView tvPlayerHeight;
    @BindView(R.id.tvPlayerBday)
    TextView tvPlayerBday;
    @BindView(R.id.tvPlayerPPG)
    TextView tvPlayerPPG;
    @BindView(R.id.tvPlayerRPG)
    TextView tvPlayerRPG;
    @BindView(R.id.tvPlayerAPG)
    TextView tvPlayerAPG;
    @BindView(R.id.tvPlayerBPG)
    TextView tvPlayerBPG;
    @BindView(R.id.tvPlayerTitle)
    TextView tvPlayerTitle;
    @BindView(R.id.tvPlayerNumber)
    TextView tvPlayerNumber;
    @BindView(R.id.webViewPlayers)
    WebView webViewPlayers;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Copied from whichever load filled the views and read by onClick to build the photo viewer's
     * extras; they stay empty until a load succeeds.
     */
    private String title = "";
    private String fullName ="";
    private String playerNumber = "";
    /**
     * dataLoaded is set by onDataLoaded and cleared by showLoading, while imageLoaded is set only
     * by the Picasso callbacks; onClick needs both true.
     */
    private boolean dataLoaded = false;
    private boolean imageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_info);

        // Must come after setContentView so the views exist, and before any code below touches a
        // bound field.
        ButterKnife.bind(this);

        // The Up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // The span covers the whole string, from 0 to its length, so the entire title uses the
        // custom font from UtilsApp.
        SpannableString s = new SpannableString("ALASKA ACES TEAM");
        s.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ab.setTitle(s);

        // Online, the data is read fresh from Parse and also refreshes the local row; offline,
        // only the saved row is shown.
        if (UtilsApp.isOnline(this,false)) {
            // fetch data
            loadFromServer();
        } else {
            //Load Local
            loadFromLocal();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the Up arrow, closes this activity; any other item falls through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the bitmap drops the image view's reference to the loaded photo when the
        // activity is destroyed.
        imgPlayers.setImageBitmap(null);
    }

    @OnClick(R.id.imgPlayers)
    public void onClick() {
        // image_path is the same extra passed to loadImage, so the viewer opens the photo already
        // shown here.
        Bundle b = getIntent().getExtras();
            Intent intent = new Intent(this, ActivityProfilePhotoView.class);
            // open the photo view only once both the data and the image have loaded
            if (dataLoaded && imageLoaded) {
                // The title is wrapped in double quotes, so codename X is sent as "X", and the
                // number gets a leading #, so 8 is sent as #8; fullName goes out both as subtitle
                // and as fullName.
                intent.putExtra("path", b.getString("image_path"));
                if (title != null) {
                    intent.putExtra("title", "\""+ title +"\"");
                }
                intent.putExtra("subtitle", fullName);
                intent.putExtra("player_no", "#" + playerNumber);
                intent.putExtra("fullName", fullName);
                startActivity(intent);
            }
    }

    /**
     * Called after the WebView page finishes, or directly after an empty result or a query error,
     * so the spinner is hidden on those paths too.
     */
    private void onDataLoaded() {
        this.dataLoaded = true;
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Clearing dataLoaded means a photo tap during the reload does nothing until onDataLoaded runs
     * again.
     */
    private void showLoading() {
        this.dataLoaded = false;
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * The spinner shows and the WebView hides first; the image load and the background query then
     * run side by side, and the query callback fills the views and the profile page.
     */
    private void loadFromServer() {
        showLoading();
        webViewPlayers.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if ( extras != null) {

            // A missing jersey extra defaults to -1, giving "-1"; this string is only the key for
            // the local save, while the server query uses playerId, which defaults to 0.
            final String playerNo = String.valueOf(extras.getInt("player_jersey_no", -1));
            int order = extras.getInt("order", 0);
            final int playerId = extras.getInt("playerId", 0);
            String path = extras.getString("image_path");

            // order is read only for this debug log line.
            Log.d("players", playerNo + " " + order);

            // The image request is independent of the query, so imageLoaded and dataLoaded can
            // become true in either order.
            loadImage(path);

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Players");
            query.whereEqualTo("playerId", playerId);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> itemList, ParseException e) {
                    // done receives either a result list or a non-null ParseException; each branch
                    // below shows data or a toast.
                    if (e == null) {
                        if ( itemList != null ) {
                            // Only the first match is used; any further rows with the same
                            // playerId are ignored.
                            if (itemList.size() > 0 ) {
                                ParseObject player = itemList.get(0);

                                if ( player != null ) {

                                    String firstname, lastname, title;

                                    String name = "";

                                    // Missing or empty strings become "", so with no lastname,
                                    // name is the first name followed by one space.
                                    if (TextUtils.isEmpty(player.getString("firstname"))) {
                                        firstname = "";
                                    } else {
                                        firstname = player.getString("firstname");
                                    }

                                    if (TextUtils.isEmpty(player.getString("lastname"))) {
                                        lastname = "";
                                    } else {
                                        lastname = player.getString("lastname");
                                    }

                                    name = firstname + " " + lastname;

                                    // Records the selection by last name, which may be the empty
                                    // string.
                                    FlurryEvents.logPlayerSelected(lastname);

                                    String position;
                                    if (TextUtils.isEmpty(player.getString("position"))) {
                                        position = "";
                                    } else {
                                        position = player.getString("position");
                                    }

                                    String profile;
                                    if (TextUtils.isEmpty(player.getString("profile"))) {
                                        profile = "";
                                    } else {
                                        profile = player.getString("profile");
                                    }

                                    String height;
                                    // getNumber gives null for a missing field and String.valueOf
                                    // turns that into "null", which this check maps to ""; for
                                    // example, height 1.93 shows as "1.93 m" and a missing height
                                    // as " m".
                                    if (TextUtils.isEmpty(String.valueOf(player.getNumber("height"))) || String.valueOf(player.getNumber("height")).equals("null")) {
                                        height = "";
                                    } else {
                                        height = String.valueOf(player.getNumber("height"));
                                    }

                                    // Birthdate is formatted as month/day/year, for example
                                    // 03/07/1990.
                                    String bday = DateUtils.format("MM/dd/yyyy", player.getDate("birthdate"));

                                    String ppg;
                                    if (TextUtils.isEmpty(String.valueOf(player.getNumber("ppg"))) || String.valueOf(player.getNumber("ppg")).equals("null")) {
                                        ppg = "";
                                    } else {
                                        ppg = String.valueOf(player.getNumber("ppg"));
                                    }

                                    String rpg;
                                    if (TextUtils.isEmpty(String.valueOf(player.getNumber("rpg"))) || String.valueOf(player.getNumber("rpg")).equals("null")) {
                                        rpg = "";
                                    } else {
                                        rpg = String.valueOf(player.getNumber("rpg"));
                                    }

                                    String apg;
                                    if (TextUtils.isEmpty(String.valueOf(player.getNumber("apg"))) || String.valueOf(player.getNumber("apg")).equals("null")) {
                                        apg = "";
                                    } else {
                                        apg = String.valueOf(player.getNumber("apg"));
                                    }

                                    String bpg;
                                    if (TextUtils.isEmpty(String.valueOf(player.getNumber("bpg"))) || String.valueOf(player.getNumber("bpg")).equals("null")) {
                                        bpg = "";
                                    } else {
                                        bpg = String.valueOf(player.getNumber("bpg"));
                                    }

                                    // This local title hides the field of the same name; it is
                                    // copied to the field further down.
                                    if (TextUtils.isEmpty(player.getString("codename"))) {
                                        title = "";
                                    } else {
                                        title = player.getString("codename");
                                    }

                                    String number;
                                    if (TextUtils.isEmpty(player.getString("jerseyNo"))) {
                                        number = "";
                                    } else {
                                        number = player.getString("jerseyNo");
                                    }

                                    // The outer-class prefix is needed because the local title
                                    // hides the field.
                                    ActivityInfoPlayers.this.title = title;
                                    fullName = name;
                                    playerNumber = number;

                                    tvPlayerName.setText(name);
                                    tvPlayerPosition.setText(position);
                                    tvPlayerHeight.setText(height + " m");
                                    tvPlayerBday.setText(bday);
                                    tvPlayerPPG.setText(ppg);
                                    tvPlayerRPG.setText(rpg);
                                    tvPlayerAPG.setText(apg);
                                    tvPlayerBPG.setText(bpg);
                                    tvPlayerTitle.setText(title);
                                    // A jerseyNo of "8" shows as "#8"; a missing one shows as "#".
                                    tvPlayerNumber.setText("#" + number);

                                    // The page links alaska.css and alaska_circle.png by relative
                                    // name, and the profile text is inserted as raw HTML inside
                                    // divcontainer.
                                    StringBuilder sbHTML = new StringBuilder();

                                    sbHTML.append("<HTML><HEAD><LINK href=\"alaska.css\" " +
                                            "type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>");

                                    sbHTML.append("<div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>");
                                    sbHTML.append("<div id=\"divcontainer\">");

                                    sbHTML.append("<h2><strong>Profile</strong></h2>");
                                    if (profile == null) {
                                        sbHTML.append(" ");
                                    } else {
                                        sbHTML.append(profile);
                                    }

                                    sbHTML.append("</div>");
                                    sbHTML.append("</body></HTML>");

                                    // setMixedContentMode exists only from Lollipop on, hence the
                                    // version check; MIXED_CONTENT_ALWAYS_ALLOW lets the page load
                                    // http resources as well.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        webViewPlayers.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                    }

                                    webViewPlayers.loadDataWithBaseURL("file:///android_asset/", sbHTML.toString(), "text/html", "utf-8", null);

                                    // When the page finishes, the WebView gets a transparent
                                    // background and software rendering, then onDataLoaded hides
                                    // the spinner and the WebView is shown.
                                    webViewPlayers.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            webViewPlayers.setBackgroundColor(Color.TRANSPARENT);
                                            webViewPlayers.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                                            onDataLoaded();

                                            webViewPlayers.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    //Save to DB
                                    List<PlayerEntity> players = new PlayerEntity().getPlayer(playerNo);
                                    // The local row is found by the jersey number extra, not by
                                    // playerId; if no row exists nothing is saved, and the
                                    // server's jerseyNo is not written.
                                    if (players.size() > 0) {
                                        players.get(0).setFirstname(firstname);
                                        players.get(0).setLastname(lastname);
                                        players.get(0).setPostition(position);
                                        players.get(0).setHeight(height);
                                        players.get(0).setBday(bday);
                                        players.get(0).setPpg(ppg);
                                        players.get(0).setRpg(rpg);
                                        players.get(0).setApg(apg);
                                        players.get(0).setBpg(bpg);

                                        players.get(0).setTitle(title);
                                        players.get(0).setProfile(profile);
                                        players.get(0).save();
                                    }

                                }
                            } else {
                                // Zero matches show a toast and hide the spinner; the views keep
                                // their layout text and the WebView stays hidden.
                                Toast.makeText(ActivityInfoPlayers.this, "No data", Toast.LENGTH_SHORT).show();
                                onDataLoaded();

                            }
                        } else {
                            Toast.makeText(ActivityInfoPlayers.this, "No data", Toast.LENGTH_SHORT).show();
                            onDataLoaded();
                        }
                    } else {
                        // A query failure shows its message, as "Error: <message>!", and hides the
                        // spinner.
                        Toast.makeText(ActivityInfoPlayers.this, String.format("Error: %s!",e.getMessage()), Toast.LENGTH_SHORT).show();
                        onDataLoaded();
                    }

                }
            });


        }
    }

    /**
     * Reads only the row saved by loadFromServer, using the same key; showLoading is not called,
     * and with no matching row the views stay unfilled and the WebView hidden.
     */
    private void loadFromLocal() {
        webViewPlayers.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        loadImage(extras.getString("image_path"));

        // The key is the jersey number extra as a string, "-1" when absent, matching what
        // loadFromServer saves under.
        List<PlayerEntity> players = new PlayerEntity().getPlayer(String.valueOf(extras.getInt("player_jersey_no", -1)));
        if ( players.size() > 0) {

            tvPlayerName.setText(players.get(0).getFirstname() + " " + players.get(0).getLastname());
            tvPlayerPosition.setText(players.get(0).getPostition());
            tvPlayerHeight.setText(players.get(0).getHeight() + " m");
            tvPlayerBday.setText(players.get(0).getBday());
            tvPlayerPPG.setText(players.get(0).getPpg());
            tvPlayerRPG.setText(players.get(0).getRpg());
            tvPlayerAPG.setText(players.get(0).getApg());
            tvPlayerBPG.setText(players.get(0).getBpg());
            tvPlayerTitle.setText(players.get(0).getTitle());

            String playerNo = String.valueOf(extras.getInt("player_jersey_no", -1));

            String tvplayerNumber = "";

            // -1 is the default for a missing extra, so the label is left empty instead of showing
            // "#-1"; jersey 8 shows as "#8".
            if (playerNo.equals("-1")) {
                tvplayerNumber = "";
            } else {
                //textview jerseyNo
                tvplayerNumber = String.format("#%s", playerNo);
            }
            tvPlayerNumber.setText(tvplayerNumber);

            title = players.get(0).getTitle();
            fullName = players.get(0).getFirstname() + " " + players.get(0).getLastname();
            playerNumber = String.valueOf(extras.getInt("player_jersey_no", -1));

            StringBuilder sbHTML = new StringBuilder();

            sbHTML.append("<HTML><HEAD><LINK href=\"alaska.css\" " +
                    "type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>");

            sbHTML.append("<div id=\"imageDiv1\"><img src=\"alaska_circle.png\"></div>");
            sbHTML.append("<div id=\"divcontainer\">");

            sbHTML.append("<h2><strong>Profile</strong></h2>");
            // A null saved profile becomes a single space, so the page still has its heading and
            // container.
            if (players.get(0).getProfile() == null ) {
                sbHTML.append(" ");
            } else {
                sbHTML.append(players.get(0).getProfile());
            }
            sbHTML.append("</div>");
            sbHTML.append("</body></HTML>");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webViewPlayers.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webViewPlayers.loadDataWithBaseURL("file:///android_asset/", sbHTML.toString(), "text/html", "utf-8", null);

            // Same finish handling as the online path: transparent background, software rendering,
            // onDataLoaded, then the WebView is shown.
            webViewPlayers.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewPlayers.setBackgroundColor(Color.TRANSPARENT);
                    webViewPlayers.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    onDataLoaded();
                    webViewPlayers.setVisibility(View.VISIBLE);
                }
            });

        }


    }


    /**
     * Requests the photo at a resized URL built by UtilsApp.resizeCloudinaryUrl with 230, skips
     * Picasso's memory cache for both reading and storing, decodes as RGB_565 at 2 bytes per
     * pixel, and center-crops to the view size.
     */
    private void loadImage(String path) {
        try {

            // A null or empty path loads only the placeholder, with no callback, so imageLoaded
            // stays false and photo taps do nothing.
            if (!TextUtils.isEmpty(path)) {
                String resizeImage = UtilsApp.resizeCloudinaryUrl(path, 230);
                Picasso.with(this).load(resizeImage)
                        .placeholder(R.drawable.playercard_placeholder_thumb)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .fit().into(imgPlayers, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                imageLoaded = true;
                            }

                            @Override
                            public void onError() {
                                // A failed load keeps imageLoaded false, so the photo viewer will
                                // not open.
                                imageLoaded = false;
                            }
                        });
            } else {
                Picasso.with(this).load(R.drawable.playercard_placeholder_thumb)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .fit().into(imgPlayers);

            }

        } catch (OutOfMemoryError error) {
            // An OutOfMemoryError raised while starting the request is caught and printed instead
            // of ending the activity.
            error.printStackTrace();
        }
    }


}
