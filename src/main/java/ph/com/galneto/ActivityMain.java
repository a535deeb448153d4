/*
 * Runs the app's main screen: a toolbar and navigation drawer whose list rows call showPage, which
 * either swaps a fragment into lfPageContent or starts a separate activity for the fan sign and
 * photo booth rows. onCreate also copies the push installation's device token onto the signed-in
 * user and wires the social icons. Choosing the team page runs syncTeamData, which reuses the four
 * cached team tables or refreshes them through Parse queries. Each query callback sets a shared
 * UtilsApp flag and tells the visible team fragment which tab is ready. onResume drives a version
 * check that Once limits to one success every six hours, and it reopens the update dialog while a
 * newer build is known.
 */
package ph.com.galneto;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import ph.com.galneto.adapter.DrawerListAdapter;
import ph.com.galneto.entity.CoachesEntity;
import ph.com.galneto.entity.ManagementEntity;
import ph.com.galneto.entity.PlayerEntity;
import ph.com.galneto.entity.StaffEntity;
import ph.com.galneto.model.DrawerItem;
import ph.com.galneto.photobooth.ActivityPhotoBooth;
import ph.com.galneto.util.AppInfo;
import ph.com.galneto.util.IntArrays;
import ph.com.galneto.widget.CustomTypefaceSpan;

public class ActivityMain extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and reassigned on every fragment page shown, so callers always get the toolbar found
     * by id.
     */
    public Toolbar toolbar;
    /**
     * Positions in the drawer list, matching showPage's switch cases and the order of the
     * nav_items titles; for example pageTeam 3 picks the team fragment and the fourth title.
     */
    public static int pageNews = 0;
    public static int pageGames = 1;
    public static int pageEventCalendar = 2;
    public static int pageTeam = 3;
    public static int pageGallery = 4;
    public static int pageFanSign = 5;
    public static int pagePhotoBooth = 6;
    public static int pageHistory = 7;
    public static int pageProfile = 8;
    public static int pageNotification = 9;
    public static int pageAbout = 10;

    private ArrayList<DrawerItem> drawerItems;
    private ListView drawerMenu;
    private DrawerListAdapter drawerAdapter;
    private String[] navItemTitles;
    private TypedArray navItemIcons;
    /**
     * Held so the Cancel button can dismiss it; each showUpdateDialog call that passes its check
     * builds and stores a new dialog.
     */
    private AlertDialog versionDialog;
    /**
     * -1 means no version check has succeeded in this activity instance; onResume uses it to
     * choose between querying and re-showing the dialog.
     */
    private int latestVersionBuild = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alaska_aces_main);

        /* Create the toolbar */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.icn_logo);
        // Pads every TextView child of the toolbar, such as its title, 5dp on the left so the text
        // sits apart from the logo.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                view.setPadding(UtilsApp.dpToPx(5.0f), 0, 0, 0);
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerMenu = (ListView) findViewById(R.id.lvDrawerMenu);
        navItemTitles = getResources().getStringArray(R.array.nav_items);
        navItemIcons = getResources().obtainTypedArray(R.array.nav_img);

        // One DrawerItem per title, taking the icon at the same index; a title without an icon
        // gets resource id -1.
        drawerItems = new ArrayList<>();
        for (int i = 0; i < navItemTitles.length; i++) {
            DrawerItem drawerItem = new DrawerItem(navItemTitles[i], navItemIcons.getResourceId(i, -1));
            drawerItems.add(drawerItem);
        }

        drawerAdapter = new DrawerListAdapter(this, drawerItems);
        drawerMenu.setAdapter(drawerAdapter);
        drawerMenu.setOnItemClickListener(new DrawerItemClickListener());

        // Only on a fresh start; after recreation the FragmentManager restores the page that was
        // showing.
        if (savedInstanceState == null){
            showPage(pageNews);
        }

        // The installation is saved first so the callback can read its deviceToken; the token is
        // copied to the user only when the save succeeded, the token is non-empty and a user is
        // signed in.
        final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if(e == null){

                    ParseUser user = ParseUser.getCurrentUser();
                    String token = ParseInstallation.getCurrentInstallation().getString("deviceToken");
                    boolean isValidToken = !TextUtils.isEmpty(token);

                    if(isValidToken && user != null){
                        user.put("deviceToken", token);
                        user.saveInBackground();
                    }
                }
            }
        });

        setupSocialLinks();

        /** Open the games page when the launching intent asks for it */
        if (savedInstanceState == null && getIntent() != null) {
            String bottomMenuOption = getIntent().getStringExtra("page");
            // The match ignores case. Since this runs after showPage(0), a fresh launch asking for
            // GAMES commits News and then replaces it. On recreation the restored page stays,
            // though the same intent is kept.
            if (bottomMenuOption != null && bottomMenuOption.toUpperCase(Locale.getDefault()).equals("GAMES")) {
                showPage(pageGames);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, the first resume finds -1 and queries; if that check stores build 42 while
        // the app is build 40, every later resume shows the dialog again without querying.
        if (latestVersionBuild == -1) {
            checkAppVersion();
        } else {
            showUpdateDialog();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (R.id.action_login == item.getItemId()) {
            startActivity(new Intent(this, ActivityLogin.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        // Items from the NavigationView are consumed with no action. Page switching goes through
        // the drawerMenu ListView instead.
        return true;
    }

    /**
     * Each intent is built at click time, so whether the app is installed is checked on every tap.
     */
    private void setupSocialLinks() {
        ImageView facebookLink = (ImageView) findViewById(R.id.ivFacebook);
        facebookLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = facebookIntent();
                startActivity(facebookIntent);
            }
        });

        ImageView twitterLink = (ImageView) findViewById(R.id.ivTwitter);
        twitterLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent twitterIntent = twitterIntent();
                startActivity(twitterIntent);
            }
        });

        ImageView instagramLink = (ImageView) findViewById(R.id.ivInstagram);
        instagramLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instagramIntent = instagramIntent();
                startActivity(instagramIntent);
            }
        });
    }

    private Intent facebookIntent() {
        String facebookUrl = String.format("https://www.facebook.com/%s", "FACEBOOK_PAGE_ID");
        try {
            // Use the Facebook app link when the app is installed
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            facebookUrl = String.format("fb://page/%s", "FACEBOOK_PAGE_ID");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
    }

    /**
     * Any exception from the package lookup, not just a missing package, falls back to the web
     * profile URL.
     */
    private Intent twitterIntent() {
        try {
            // Check if there is Twitter app. If not open URL in browser
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("twitter://user?screen_name=%s",
                            "example_team")));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("https://twitter.com/#!/%s", "example_team")));
        }
    }

    private Intent instagramIntent() {
        try {
            // Check if there is Instagram app, if not open URL in browser
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("instagram://user?username=%s", "example_team")));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("https://www.instagram.com/%s", "example_team")));
        }
    }

    /**
     * The row position is used directly as the page number, then the drawer is closed.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showPage(position);
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Positions 0 to 4 and 7 to 10 create a fragment. Positions 5 and 6 start an activity and
     * leave targetFragment null, so they skip the fragment branch and reach the log line, as does
     * any other position.
     */
    public void showPage(int position) {
        Fragment targetFragment = null;

        switch (position) {
            case 0: // News
                targetFragment = new NewsFragment();
                break;
            case 1: // Games
                targetFragment = new FragmentGamesAndLeaderboard();
                break;
            case 2: // Event Calendar
                targetFragment = new FragmentEventCalendar();
                break;
            case 3: // Team
                targetFragment = new FragmentGalneToTeam();
                // Starts the team sync every time the team page is chosen, not only on first use.
                syncTeamData();
                break;
            case 4: // Gallery
                targetFragment = new FragmentGallery2();
                break;
            case 5: // FanPage
                startActivity(new Intent(this, ActivityFanSign.class));
                break;
            case 6: // Photobooth
                openPhotoBooth();
                break;
            case 7: // History
                targetFragment = new FragmentHistory();
                break;
            case 8: // Profile
                targetFragment = new FragmentMyProfile();
                break;
            case 9: // Notification
                targetFragment = new FragmentNotification();
                break;
            case 10: // About
                targetFragment = new FragmentAbout();
                break;
            default:
                break;
        }

        if (targetFragment != null) {
            // Only History gets its own window background; every other fragment page resets it to
            // the default.
            if (targetFragment instanceof FragmentHistory) {
                getWindow().getDecorView().setBackgroundResource(R.drawable.history_bg);
            } else {
                getWindow().getDecorView().setBackgroundResource(R.drawable.bg);
            }

            // Runs on every fragment switch, so a team page that is showing removes its inner
            // fragment before being replaced, even when the new page is the team page again.
            refreshTeamFragment();

            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.lfPageContent, targetFragment).commit();

            // The toolbar and drawer toggle are set up again on each switch so the new title,
            // drawn in the custom typeface span, is applied.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setLogo(R.drawable.icn_logo);

            // Indexes the titles by position, so the nav_items array must have an entry for every
            // fragment position up to 10.
            SpannableString span = new SpannableString(navItemTitles[position]);
            span.setSpan(new CustomTypefaceSpan(this, UtilsApp.FONT_ROCKWELL),
                    0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            toolbar.setTitle(span);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            // Log names follow the page-number order; the eleven entries cover positions 0 to 10.
            String[] menu = {"News", "Game", "Event Calendar", "Team", "Gallery", "FanPage", "Photobooth",
                    "History", "Profile", "Notification", "About"};
            FlurryEvents.logMenuView(menu[position]);
        } else {
            // Error - Fragment not found
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Online with all four flags set, it notifies tabs 3, 0, 1, 2 in that order from what is
     * already stored. Online otherwise, it runs all four queries. Offline, it uses the local
     * tables only when all four have rows; if not, nothing happens and no tab is notified.
     */
    public void syncTeamData() {
        if (UtilsApp.isOnline(this, false)) {
            // All four flags true means every query has finished at least once in this process, so
            // the stored rows are shown without querying again.
            if (UtilsApp.hasSyncedManagement && UtilsApp.hasSyncedPlayers && UtilsApp.hasSyncedStaff && UtilsApp.hasSyncedCoaches) {
                UtilsApp.hasSyncedPlayers = true;
                UtilsApp.hasSyncedCoaches = true;
                UtilsApp.hasSyncedStaff = true;
                UtilsApp.hasSyncedManagement = true;

                if (UtilsApp.hasSyncedManagement) {
                    notifyTeamFragment(3);
                }

                if (UtilsApp.hasSyncedPlayers) {
                    notifyTeamFragment(0);
                }

                if (UtilsApp.hasSyncedCoaches) {
                    notifyTeamFragment(1);
                }

                if (UtilsApp.hasSyncedStaff) {
                    notifyTeamFragment(2);
                }
            } else {
                // All four queries run again, even those whose flag is already set.
                fetchPlayers();
                fetchCoaches();
                fetchStaff();
                fetchManagement();
            }
        } else if (hasCachedTeamData()) {
            // Cached rows count as synced, so later calls follow the already-synced path.
            UtilsApp.hasSyncedPlayers = true;
            UtilsApp.hasSyncedCoaches = true;
            UtilsApp.hasSyncedStaff = true;
            UtilsApp.hasSyncedManagement = true;

            if (UtilsApp.hasSyncedManagement) {
                notifyTeamFragment(3);
            }

            if (UtilsApp.hasSyncedPlayers) {
                notifyTeamFragment(0);
            }

            if (UtilsApp.hasSyncedCoaches) {
                notifyTeamFragment(1);
            }

            if (UtilsApp.hasSyncedStaff) {
                notifyTeamFragment(2);
            }
        }
    }

    /**
     * Queries Players ordered by "order". On success it replaces the whole PlayerEntity table. On
     * failure the old rows stay. Either way the flag is set and tab 0 is notified, so the tab
     * stops waiting even after an error.
     */
    private void fetchPlayers() {
        ParseQuery<ParseObject> players = ParseQuery.getQuery("Players");
        players.orderByAscending("order");
        players.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    // Deleting before inserting drops players no longer on the server; an empty
                    // result leaves the table empty, which makes hasCachedTeamData false
                    // afterwards.
                    PlayerEntity.deleteAll(PlayerEntity.class);

                    for (int i = 0; i < objects.size(); i++) {
                        String jerseyNo = objects.get(i).getString("jerseyNo");
                        int id = objects.get(i).getInt("playerId");
                        // The numeric order is stored as text, e.g. 3 becomes "3"; the player id
                        // stays an int while the other team tables store their ids as strings.
                        String order = String.valueOf(objects.get(i).getInt("order"));
                        ParseFile fileObject = (ParseFile) objects.get(i).get("fullCardImage");
                        // A row without a card image keeps an empty URL.
                        String fullCard = "";

                        if (fileObject != null) {
                            fullCard = fileObject.getUrl();
                        }
                        PlayerEntity playerEntity = new PlayerEntity(id, jerseyNo, order, fullCard);
                        playerEntity.save();
                    }
                }

                UtilsApp.hasSyncedPlayers = true;
                if (UtilsApp.hasSyncedPlayers) {
                    notifyTeamFragment(0);
                }

                Log.d("team", "player info done");
            }
        });
    }

    /**
     * Same pattern as fetchPlayers for Coaches: coach_id is stored as a string, the photo file
     * gives the URL, and tab 1 is notified after success or failure.
     */
    private void fetchCoaches() {
        ParseQuery<ParseObject> coaches = ParseQuery.getQuery("Coaches");
        coaches.orderByAscending("order");
        coaches.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    CoachesEntity.deleteAll(CoachesEntity.class);

                    for (int i = 0; i < objects.size(); i++) {
                        String id = String.valueOf(objects.get(i).getInt("coach_id"));
                        String order = String.valueOf(objects.get(i).getInt("order"));
                        ParseFile fileObject = (ParseFile) objects.get(i).get("photo");
                        String photo = "";

                        if (fileObject != null) {
                            photo = fileObject.getUrl();
                        }

                        CoachesEntity coachesEntity = new CoachesEntity(id, order, photo);
                        coachesEntity.save();
                    }
                }

                UtilsApp.hasSyncedCoaches = true;
                if (UtilsApp.hasSyncedCoaches) {
                    notifyTeamFragment(1);
                }

                Log.d("team", "coaches info done");
            }
        });
    }

    /**
     * Same pattern for Staff, with staff_id stored as a string and tab 2 notified after success or
     * failure.
     */
    private void fetchStaff() {
        ParseQuery<ParseObject> staff = ParseQuery.getQuery("Staff");
        staff.orderByAscending("order");
        staff.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    StaffEntity.deleteAll(StaffEntity.class);

                    for (int i = 0; i < objects.size(); i++) {
                        String id = String.valueOf(objects.get(i).getInt("staff_id"));
                        String order = String.valueOf(objects.get(i).getInt("order"));
                        ParseFile fileObject = (ParseFile) objects.get(i).get("photo");
                        String photo = "";

                        if (fileObject != null) {
                            photo = fileObject.getUrl();
                        }

                        StaffEntity staffEntity = new StaffEntity(id, order, photo);
                        staffEntity.save();
                    }
                }

                UtilsApp.hasSyncedStaff = true;
                if (UtilsApp.hasSyncedStaff) {
                    notifyTeamFragment(2);
                }

                Log.d("team", "staff info done");
            }
        });
    }

    /**
     * Same pattern for Management, with management_id stored as a string and tab 3 notified after
     * success or failure.
     */
    private void fetchManagement() {
        ParseQuery<ParseObject> management = ParseQuery.getQuery("Management");
        management.orderByAscending("order");
        management.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    ManagementEntity.deleteAll(ManagementEntity.class);

                    for (int i = 0; i < objects.size(); i++) {
                        String id = String.valueOf(objects.get(i).getInt("management_id"));
                        String order = String.valueOf(objects.get(i).getInt("order"));
                        ParseFile fileObject = (ParseFile) objects.get(i).get("photo");
                        String photo = "";

                        if (fileObject != null) {
                            photo = fileObject.getUrl();
                        }

                        ManagementEntity managementEntity = new ManagementEntity(id, order, photo);
                        managementEntity.save();
                    }
                }

                UtilsApp.hasSyncedManagement = true;
                if (UtilsApp.hasSyncedManagement) {
                    notifyTeamFragment(3);
                }

                Log.d("team", "management info done");
            }
        });
    }

    /**
     * True only when every one of the four tables has at least one row; the first empty table ends
     * the check.
     */
    private boolean hasCachedTeamData() {
        if (PlayerEntity.count(PlayerEntity.class) <= 0) {
            return false;
        }

        if (CoachesEntity.count(CoachesEntity.class) <= 0) {
            return false;
        }

        if (StaffEntity.count(StaffEntity.class) <= 0) {
            return false;
        }

        return ManagementEntity.count(ManagementEntity.class) > 0;
    }

    public Fragment getCurrentFragment() {
        // Returns whatever occupies the page container, which can be null before any page has been
        // committed.
        return getFragmentManager().findFragmentById(R.id.lfPageContent);
    }

    /**
     * Tab numbers are 0 players, 1 coaches, 2 staff and 3 management; the call does nothing when a
     * different page is showing.
     */
    private void notifyTeamFragment(int tab) {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof FragmentGalneToTeam) {
                ((FragmentGalneToTeam) fragment).showFragmentForTab(tab);
            }
        }
    }

    private void refreshTeamFragment() {
        // Exceptions from removing the inner fragment are printed and swallowed so the page switch
        // carries on.
        try {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof FragmentGalneToTeam) {
                ((FragmentGalneToTeam) fragment).removeCurrentFragment();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openPhotoBooth() {
        int writePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // Both storage writing and the camera are needed; if either is missing the request is made
        // instead of opening the booth.
        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestPhotoBoothPermissions();
        } else {
            startActivity(new Intent(this, ActivityPhotoBooth.class));
        }
    }

    private void requestPhotoBoothPermissions() {
        // The toast appears only when a rationale is due for storage, since the camera rationale
        // is not checked; the request is then made in every case with request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Please allow all required permissions", Toast.LENGTH_SHORT).show();
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 matches requestPhotoBoothPermissions. Because PERMISSION_GRANTED is 0, all-zero
        // results mean every requested permission was granted.
        if (requestCode == 0) {
            if (IntArrays.isAllZero(grantResults)) {
                startActivity(new Intent(this, ActivityPhotoBooth.class));
            } else {
                Toast.makeText(this, "Please allow all required permissions",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * isLiveFeed true calls the "GamesViewCount" function with key "Games". False calls
     * "GameFeedsViewCount" with key "GameFeeds". The result is only logged.
     */
    public void incrementViewCount(boolean isLiveFeed, String objectId) {
        String type = "GameFeedsViewCount";
        String key = "GameFeeds";
        if (isLiveFeed) {
            type = "GamesViewCount";
            key = "Games";
        }

        // A single-entry map, e.g. isLiveFeed false with id "abc" sends {GameFeeds: "abc"} to
        // GameFeedsViewCount.
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, objectId);
        ParseCloud.callFunctionInBackground(type, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e == null) {
                    Log.d("Example", object.toString());
                } else {
                    Log.d("Example", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Routes through the splash screen, with NEW_TASK so a non-activity context can start it. NEWS
     * starts it with no extra; GAMES adds the page extra that onCreate reads; any other value
     * starts nothing, and a null page throws from toUpperCase.
     */
    public static void launchPage(Context context, String page) {
        Intent intent = new Intent(context, ActivitySplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (page.toUpperCase(Locale.getDefault()).equals("NEWS")) {
            context.startActivity(intent);
        } else if (page.toUpperCase(Locale.getDefault()).equals("GAMES")) {
            intent.putExtra("page", "GAMES");
            context.startActivity(intent);
        }
    }

    /*---------------------Start: Version Checker---------------------*/

    private void checkAppVersion() {
        // Queries only if no check was marked done in the last six hours; only a successful query
        // marks it done, so a failed check runs again on the next resume.
        if (!Once.beenDone(TimeUnit.HOURS, 6L, "VersionChecker")) {
            ParseQuery<ParseObject> query = new ParseQuery<>("AppVersion");
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject appVersion, ParseException e) {
                    // A screen closed meanwhile shows no dialog and leaves the check to the next.
                    if (!isActivityAlive()) return;
                    if (e == null) {
                        Once.markDone("VersionChecker");

                        // update dialog
                        latestVersionBuild = appVersion.getInt("android_build_no");
                        showUpdateDialog();
                    } else {
                        Log.d("Version", "Failed check app version: " + e.getMessage());
                    }
                }
            });
        }
    }

    private void showUpdateDialog() {
        // Shows only once a build is known and the installed version code is lower, e.g. installed
        // 40 and latest 42 shows it, while 42 or higher shows nothing.
        if (latestVersionBuild > -1 && AppInfo.getVersionCode(this) < latestVersionBuild) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("New Version");
            builder.setMessage("There is a new version of Example Team app.");
            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The market URI opens the store listing for this app's package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=ph.com.galneto")));
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    versionDialog.dismiss();
                }
            });
            versionDialog = builder.create();
            versionDialog.show();
        }
    }
}
