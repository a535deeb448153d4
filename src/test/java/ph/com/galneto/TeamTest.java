/*
 * Tests the team roster. The team page syncs Players, Coaches, Staff and Management from the
 * backend into local entities, marks each sync in a static UtilsApp.hasSynced flag, and shows the
 * roster in FeatureCoverFlow lists under tabs. Offline, it falls back to the stored entities or to
 * a single placeholder card. Tapping the centred card opens ActivityInfoPlayers, and the player,
 * coach, staff and management screens load a person online and reread stored details offline.
 * Because the sync flags are static, forgetTheLastSync resets them before every test.
 */
package ph.com.galneto;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.sample.coverflow_library.containers.FeatureCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ph.com.galneto.entity.CoachesEntity;
import ph.com.galneto.entity.ManagementEntity;
import ph.com.galneto.entity.PlayerEntity;
import ph.com.galneto.entity.StaffEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamTest extends AppTestCase {

    /**
     * Flags left true by an earlier test would satisfy the sync waits before this test's own sync
     * ran, so all four are reset first.
     */
    @Before
    public void forgetTheLastSync() {
        UtilsApp.hasSyncedPlayers = UtilsApp.hasSyncedCoaches = UtilsApp.hasSyncedStaff = UtilsApp.hasSyncedManagement = false;
    }

    private static void offline() {
        // Setting the active network info to null makes the connectivity manager report that there
        // is no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Clears the four classes, then seeds two players (only player 11 with full details), one
     * coach, one staff member and one manager.
     */
    private static void seedRoster() throws Exception {
        clear("Players", "Coaches", "Staff", "Management");
        save("Players", "playerId", 11, "jerseyNo", "7", "order", 2, "fullCardImage", picture(20, 30), "firstname", "Ana", "lastname", "Cruz",
                "position", "Guard", "height", 1.93, "codename", "The Captain", "ppg", 21.5, "profile", "<p>Leads the team.</p>");
        // Player 12 has order 1 and so sorts before player 11, which is why the first centred card
        // opens player 12.
        save("Players", "playerId", 12, "jerseyNo", "9", "order", 1);
        save("Coaches", "coach_id", 3, "order", 1, "firstname", "Tim", "lastname", "Cone", "designation", "Head coach", "profile", "<p>Coach.</p>");
        save("Staff", "staff_id", 4, "order", 1);
        save("Management", "management_id", 5, "order", 1);
    }

    /** A finger's tap on the cover flow, on the centred card or on one that many cards right of it. */
    private static void tap(FeatureCoverFlow cards, int cardsRight) {
        // The x position moves from the centre by three quarters of a cover width per card; with
        // an 800 px view and 200 px covers, cardsRight 1 gives 400 + 1 × 200 × 0.75 = 550.
        float x = cards.getWidth() / 2f + cardsRight * cards.getCoverWidth() * 0.75f;
        float y = cards.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place form a tap without movement.
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click handling posted by the tap before the caller
        // checks for a started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static FeatureCoverFlow cards(ActivityMain main, int id) {
        return (FeatureCoverFlow) main.findViewById(id);
    }

    @Test
    public void theTeamPageSyncsTheRosterAndShowsItsTabs() throws Exception {
        seedRoster();
        // A stored player 99 that is not on the backend must be gone after the sync, so the sync
        // replaces stored players rather than adding to them.
        new PlayerEntity(99, "99", "1", "").save();
        signUp("team" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageTeam);

        waitFor(() -> UtilsApp.hasSyncedPlayers && UtilsApp.hasSyncedCoaches && UtilsApp.hasSyncedStaff && UtilsApp.hasSyncedManagement);
        assertEquals(2, PlayerEntity.count(PlayerEntity.class));
        assertTrue(new PlayerEntity().getPlayer("99").isEmpty());
        // Each table holds one row, so 1 + 1 − 1 gives the asserted 1.
        assertEquals(1, CoachesEntity.count(CoachesEntity.class) + StaffEntity.count(StaffEntity.class) - ManagementEntity.count(ManagementEntity.class));
        waitFor(() -> cards(main, R.id.coverflowPlayers) != null && cards(main, R.id.coverflowPlayers).getAdapter().getCount() == 2);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tlPlayers);
        assertEquals("MANAGEMENT", tabs.getTabAt(3).getText().toString());
        // Selecting tab 1 replaces the players' cover flow with the coaches' one, which is why
        // coverflowPlayers is no longer found afterwards.
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, cards(main, R.id.coverflowCoaches).getAdapter().getCount());
        assertNull(main.findViewById(R.id.coverflowPlayers));
    }

    @Test
    public void offlineTheTeamShowsTheStoredRosterOrJustAPlaceholder() throws Exception {
        signUp("team" + System.nanoTime() + "@example.com");
        offline();
        // With no network and nothing stored, the page stays unsynced and shows one placeholder
        // card, and tapping that card starts nothing.
        ActivityMain main = openPage(ActivityMain.pageTeam);
        assertEquals(false, UtilsApp.hasSyncedPlayers);
        FeatureCoverFlow placeholder = cards(main, R.id.coverflowPlayers);
        assertEquals(1, placeholder.getAdapter().getCount());
        tap(placeholder, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        new PlayerEntity(11, "7", "1", "").save();
        new PlayerEntity(12, "9", "2", "").save();
        new CoachesEntity("3", "1", "").save();
        new StaffEntity("4", "1", "").save();
        new ManagementEntity("5", "1", "").save();
        // Re-showing the page while still offline now finds stored entities, marks them as synced
        // and lists both stored players.
        main.showPage(ActivityMain.pageTeam);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UtilsApp.hasSyncedPlayers && UtilsApp.hasSyncedManagement);
        assertEquals(2, cards(main, R.id.coverflowPlayers).getAdapter().getCount());

        // A player synced but never opened has no details stored yet.
        ActivityInfoPlayers player = start(ActivityInfoPlayers.class, new Intent().putExtra("player_jersey_no", 7));
        // This player was only stored by the sync, so some detail fields are empty; the screen
        // must not render them as the text "null".
        assertFalse(visibleTexts(player.getWindow().getDecorView()).toString().contains("null"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1200dp") // so wide that the cover flow draws each of the two players several times
    public void aTapOnTheCurrentCardOpensThePlayerAndTheirPhoto() throws Exception {
        seedRoster();
        signUp("team" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageTeam);
        waitFor(() -> UtilsApp.hasSyncedPlayers && cards(main, R.id.coverflowPlayers).getAdapter().getCount() == 2);
        FeatureCoverFlow players = cards(main, R.id.coverflowPlayers);

        // The centred card is player 12, as it sorts first by order.
        tap(players, 0);
        assertEquals(12, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("playerId", 0));
        // A tap on the card to the right starts nothing, but the next centre tap opens player 11,
        // so that card ends up centred.
        tap(players, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(players, 0);
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityInfoPlayers.class.getName(), info.getComponent().getClassName());
        assertEquals(11, info.getIntExtra("playerId", 0));
        // The jersey number travels as the int 7, although the backend holds it as the string "7".
        assertEquals(7, info.getIntExtra("player_jersey_no", 0));

        ActivityInfoPlayers player = start(ActivityInfoPlayers.class, info);
        // The name joins firstname and lastname; the height gains " m" and the jersey number a
        // leading "#".
        waitFor(() -> "Ana Cruz".equals(text(player.getWindow().getDecorView(), R.id.tvPlayerName)));
        assertEquals("1.93 m", text(player.getWindow().getDecorView(), R.id.tvPlayerHeight));
        assertEquals("#7", text(player.getWindow().getDecorView(), R.id.tvPlayerNumber));
        WebView profile = (WebView) player.findViewById(R.id.webViewPlayers);
        assertTrue(shadowOf(profile).getLastLoadDataWithBaseURL().data.contains("Leads the team."));
        // Opening the player stores its position locally under jersey number "7".
        assertEquals("Guard", new PlayerEntity().getPlayer("7").get(0).getPostition());

        // The profile page finishing is signalled by hand before the photo is clicked.
        shadowOf(profile).getWebViewClient().onPageFinished(profile, "file:///android_asset/");
        waitFor(() -> {
            // Picasso sizes the photo when the screen is drawn and hands it over in timed batches.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            click(player.findViewById(R.id.imgPlayers));
            // peek leaves the intent queued so that getNextStartedActivity below can take it.
            return shadowOf(player).peekNextStartedActivity() != null;
        });
        Intent photo = shadowOf(player).getNextStartedActivity();
        // The photo screen gets the codename wrapped in double quotes as its title.
        assertEquals("\"The Captain\"", photo.getStringExtra("title"));
        assertEquals("#7", photo.getStringExtra("player_no"));
        assertEquals("Ana Cruz", photo.getStringExtra("fullName"));

        offline();
        // Restarted without a network, the screen shows the height and name it stored on the
        // earlier visit.
        ActivityInfoPlayers stored = start(ActivityInfoPlayers.class, info);
        assertEquals("1.93 m", text(stored.getWindow().getDecorView(), R.id.tvPlayerHeight));
        assertEquals("Ana Cruz", text(stored.getWindow().getDecorView(), R.id.tvPlayerName));
    }

    @Test
    public void anUnknownPlayerSaysThereIsNoData() throws Exception {
        clear("Players");
        // Player 404 does not exist after clearing Players, so the screen must toast "No data" and
        // hide its progress bar.
        ActivityInfoPlayers player = start(ActivityInfoPlayers.class, new Intent().putExtra("playerId", 404));

        waitFor(() -> "No data".equals(lastToast()));
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void coachStaffAndManagementScreensShowTheirPerson() throws Exception {
        seedRoster();
        // Staff 6 is seeded only on the backend, while coach 3 and manager 8 also get local
        // entities before their screens open.
        save("Staff", "staff_id", 6, "firstname", "Ray", "lastname", "Lim", "designation", "Trainer", "profile", "<p>Trainer.</p>");
        new CoachesEntity("3", "1", "").save();
        new ManagementEntity("8", "1", "").save();

        ActivityInfoCoach coach = start(ActivityInfoCoach.class, new Intent().putExtra("coach_id", 3));
        waitFor(() -> "Tim Cone".equals(text(coach.getWindow().getDecorView(), R.id.tvCoachName)));
        assertEquals("Head coach", text(coach.getWindow().getDecorView(), R.id.tvCoachPosition));
        // After loading, the coach screen writes the fetched last name into the stored entity for
        // coach 3.
        assertEquals("Cone", new CoachesEntity().getCoach("3").get(0).getLastname());

        ActivityInfoStaff staff = start(ActivityInfoStaff.class, new Intent().putExtra("staff_id", 6));
        waitFor(() -> "Ray Lim".equals(text(staff.getWindow().getDecorView(), R.id.tvCoachName)));

        // Manager 8's backend row is saved only now, just before its screen opens.
        save("Management", "management_id", 8, "firstname", "Mia", "lastname", "Uy", "designation", "Team manager");
        ActivityInfoManagement manager = start(ActivityInfoManagement.class, new Intent().putExtra("management_id", 8));
        waitFor(() -> "Mia Uy".equals(text(manager.getWindow().getDecorView(), R.id.tvCoachName)));

        offline();
        // Offline, the manager's designation is reread from what the previous screen stored.
        ActivityInfoManagement stored = start(ActivityInfoManagement.class, new Intent().putExtra("management_id", 8));
        assertEquals("Team manager", text(stored.getWindow().getDecorView(), R.id.tvCoachPosition));
    }
}
