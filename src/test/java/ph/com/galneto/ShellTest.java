/*
 * Drives ActivityMain through its shell features against a backend that the tests seed with save
 * and clear. The features covered are drawer navigation, the start page named by the "page" extra,
 * back presses with the drawer open, the social links, copying the installation's device token
 * onto the user, the new-version prompt and backend view counts. Each test signs up a new user
 * whose email carries System.nanoTime(), so every run gets an address it has not used before.
 * Results that arrive later are awaited through waitFor conditions rather than asserted straight
 * away.
 */
package ph.com.galneto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTestCase {

    @Test
    public void drawerRowsOpenTheirPages() throws Exception {
        signUp("shell" + System.nanoTime() + "@example.com", "firstName", "Ana", "lastName", "Cruz");
        ActivityMain main = start(ActivityMain.class, new Intent());
        // Without a "page" extra the first page is a NewsFragment; waiting for it keeps the drawer
        // clicks below from racing the initial page load.
        waitFor(() -> page(main) instanceof NewsFragment);

        ListView rows = (ListView) main.findViewById(R.id.lvDrawerMenu);
        // Rows are addressed by position, passed as both position and id, so reordering the drawer
        // menu changes which page each index opens; row 7 must show FragmentHistory and title the
        // toolbar "HISTORY".
        rows.performItemClick(rows.getChildAt(7), 7, 7);
        waitFor(() -> page(main) instanceof FragmentHistory);
        assertEquals("HISTORY", main.toolbar.getTitle().toString());

        rows.performItemClick(rows.getChildAt(10), 10, 10);
        waitFor(() -> page(main) instanceof FragmentAbout);

        // Row 5 swaps no fragment; it starts ActivityFanSign, read from the intents queued on the
        // activity's shadow.
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        assertEquals(ActivityFanSign.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gamesFromTheIntentAndBackClosesTheDrawer() throws Exception {
        signUp("shell" + System.nanoTime() + "@example.com");
        // The "games" value of the "page" extra makes the first page a FragmentGamesAndLeaderboard
        // instead of the news page.
        ActivityMain main = start(ActivityMain.class, new Intent().putExtra("page", "games"));
        waitFor(() -> page(main) instanceof FragmentGamesAndLeaderboard);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is already open when onBackPressed
        // checks it.
        drawer.openDrawer(GravityCompat.START, false);
        // A back press with the drawer open must only close it; the second press, made after the
        // drawer is closed, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSocialIconsOpenTheirPagesAndTheToolbarSurvivesRecreation() throws Exception {
        signUp("shell" + System.nanoTime() + "@example.com");
        // Built through an ActivityController rather than start so the test can call recreate on
        // the same controller later.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup();
        ActivityMain main = controller.get();

        main.findViewById(R.id.ivInstagram).performClick();
        assertEquals("https://www.instagram.com/example_team", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivTwitter).performClick();
        assertEquals("https://twitter.com/#!/example_team", shadowOf(main).getNextStartedActivity().getDataString());

        // recreate destroys and rebuilds the activity, and controller.get() then returns the new
        // instance, whose toolbar field must be set again during creation.
        controller.recreate();
        assertNotNull(controller.get().toolbar);
    }

    @Test
    public void theInstallationsTokenIsCopiedToTheUser() throws Exception {
        ParseUser user = signUp("shell" + System.nanoTime() + "@example.com");
        // The installation gets a new token before ActivityMain starts, so the token found on the
        // user afterwards must come from this start.
        ParseInstallation.getCurrentInstallation().setDeviceToken("token-" + System.nanoTime());
        start(ActivityMain.class, new Intent());

        String token = ParseInstallation.getCurrentInstallation().getDeviceToken();
        // The user is read back from the backend by objectId, so the condition checks the saved
        // field rather than the local ParseUser.
        waitFor(() -> token.equals(ParseUser.getQuery().get(user.getObjectId()).getString("deviceToken")));
    }

    @Test
    public void aNewerBuildOffersTheStore() throws Exception {
        // AppVersion is cleared before and after the test so its row cannot reach other tests that
        // start ActivityMain.
        clear("AppVersion");
        save("AppVersion", "android_build_no", 2);
        signUp("shell" + System.nanoTime() + "@example.com");
        // A screen closed before the answer shows no dialog, and the next one asks again.
        ActivityController<ActivityMain> closed = Robolectric.buildActivity(ActivityMain.class, new Intent()).create().start();
        // Finishing before resume leaves the screen closing while the version check is still
        // pending; the assert after the wait expects that no dialog appeared.
        closed.get().finish();
        closed.resume();
        // Waits until ParseReset reports idle and the main looper has nothing queued, so any late
        // answer would already have been delivered.
        waitFor(() -> com.parse.ParseReset.idle() && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ActivityMain main = start(ActivityMain.class, new Intent());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button starts a market URL built from the app's package name.
        assertEquals("market://details?id=ph.com.galneto", shadowOf(main).getNextStartedActivity().getDataString());
        clear("AppVersion");
    }

    @Test
    public void viewsAreCountedOnTheBackend() throws Exception {
        ParseObject game = save("Games", "opponentName", "Rivals");
        // The GameFeeds row points at the Games row, and each starts without a viewCount, so one
        // increment each should give 1.
        ParseObject feed = save("GameFeeds", "Game", game);
        signUp("shell" + System.nanoTime() + "@example.com");
        ActivityMain main = start(ActivityMain.class, new Intent());

        // The true flag targets the Games object's id and the false flag the GameFeeds object's
        // id.
        main.incrementViewCount(true, game.getObjectId());
        main.incrementViewCount(false, feed.getObjectId());

        // fetch re-reads both objects from the backend, so the counts checked are the stored ones.
        waitFor(() -> game.fetch().getInt("viewCount") == 1 && feed.fetch().getInt("viewCount") == 1);
    }
}
