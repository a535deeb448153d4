/*
 * Robolectric tests of the games-and-leaderboard page. seedGames saves a fixed pair of games, a
 * final one on day 1 that has a feed and a live one on day 2, and gamesTab waits until the
 * GamesFragment instance is attached and its list holds both. layOut forces a 480×1600 measure and
 * layout and drains the main looper, so rows exist and app-bar changes have taken effect before
 * the tests read them. The tests cover tab titles, a failed games query, fragment teardown, the
 * featured game, watching with and without a login, live score updates, status wording and share
 * text.
 */
package ph.com.galneto;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import ph.com.galneto.youtubePlayer.YouTubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends AppTestCase {

    static void layOut(android.app.Activity main) {
        View root = main.getWindow().getDecorView();
        // Exact measure specs give the decor view a fixed 480×1600 size regardless of the emulated
        // screen, so the layout done here is the same in every test.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // Draining the looper lets the posted work from this pass run, such as RecyclerView child
        // creation and app-bar offset listeners.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Two games: a final one with feeds on day 1, and the featured live one on day 2. */
    static ParseObject[] seedGames(String liveFeed) throws Exception {
        clear("Games", "GameFeeds", "Teams", "Venues");
        // Only Aces has a logo, so Rivals is a team with none.
        ParseObject aces = save("Teams", "name", "Aces", "shortName", "ACE", "logo", picture(10, 10));
        ParseObject rivals = save("Teams", "name", "Rivals", "shortName", "RIV");
        ParseObject dome = save("Venues", "name", "Big Dome", "latitude", 14.6, "longitude", 121.5);
        // The final game on day 1 (86,400,000 ms) has a game_venue pointer, which gives its row
        // the Big Dome label.
        ParseObject done = save("Games", "gameDate", new Date(86400000L), "gameTime", new Date(86400000L), "isFinal", true,
                "acesScore", 90, "opponentScore", 80, "aces", aces, "opponent", rivals, "opponentName", "Rivals", "venue", "Big Dome", "game_venue", dome);
        // Not final and newer than the other game, so it is the one featured. Quarter 1 reads as
        // SECOND QUARTER because the status counts quarters from 0.
        ParseObject live = save("Games", "gameDate", new Date(2 * 86400000L), "gameTime", new Date(2 * 86400000L), "isFinal", false,
                "acesScore", 3, "opponentScore", 2, "quarter", 1, "aces", aces, "opponent", rivals, "opponentName", "Rivals",
                "venue", "Big Dome", "liveFeed", liveFeed);
        // The feed points to the final game, which is why featuring that game shows the
        // watch-game-feeds button.
        ParseObject feed = save("GameFeeds", "Game", done, "videoUrls", java.util.Arrays.asList("https://youtu.be/dQw4w9WgXcQ"));
        // Tests rely on this order; index 1 is the live game.
        return new ParseObject[]{done, live, feed};
    }

    static GamesFragment gamesTab(ActivityMain main) throws Exception {
        // getInstance is static, so isAdded is also checked to skip an instance not yet attached;
        // the count of 2 matches the two games seedGames saves.
        waitFor(() -> GamesFragment.getInstance() != null && GamesFragment.getInstance().isAdded()
                && ((RecyclerView) main.findViewById(R.id.rvGames)).getAdapter().getItemCount() == 2);
        return GamesFragment.getInstance();
    }

    @Test
    public void theGamesPageHasSixTabsAndTitlesTheToolbarOnceCollapsed() throws Exception {
        signUp("games" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageGames);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tlGamesLeaderBoard);
        // The last of the six tabs, index 5, is GAME FEEDS.
        assertEquals(6, tabs.getTabCount());
        assertEquals("GAME FEEDS", tabs.getTabAt(5).getText().toString());

        tabs.getTabAt(1).select();
        layOut(main);
        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        layOut(main);
        // Collapsed after choosing tab 1, the toolbar shows that tab's title instead of the page
        // title.
        assertEquals("ELIMINATION", main.toolbar.getTitle().toString());
        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(true, false);
        layOut(main);
        assertEquals("GAMES & LEADERBOARD", main.toolbar.getTitle().toString());
    }

    @Test
    public void aFailedGamesQueryEndsTheLoadingAndSaysSo() throws Exception {
        // From here on every request to classes/Games fails.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Games");
        ActivityMain main = openPage(ActivityMain.pageGames);
        // The fragment's view is awaited first, because the progress bar can only be looked up
        // once the view exists.
        waitFor(() -> GamesFragment.getInstance() != null && GamesFragment.getInstance().getView() != null);
        View loading = GamesFragment.getInstance().getView().findViewById(R.id.progressbar);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("i/o failure", lastToast());
    }

    @Test
    public void leavingTheGamesPageLeavesNoneOfItsTabsOrScoresBehind() throws Exception {
        // An empty liveFeed is enough here, since only fragment teardown is checked.
        seedGames("");
        ActivityMain main = openPage(ActivityMain.pageGames);
        gamesTab(main);
        // The games tab, swiped far enough away to go, takes its score pages with it.
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vpGamesLeaderBoard)).setCurrentItem(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Fragment fragment : page(main).getChildFragmentManager().getFragments()) {
            assertTrue(fragment.toString(), fragment.getId() != R.id.pagerGames);
        }
        main.showPage(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            // After leaving the page, neither the outer tab fragments nor the nested score
            // fragments may remain in the activity's manager.
            assertTrue(fragment.toString(), fragment.getId() != R.id.vpGamesLeaderBoard && fragment.getId() != R.id.pagerGames);
        }
    }

    @Test
    public void aCollapsedGamesPageOutsideTheMainScreenKeepsItsToolbar() throws Exception {
        // ActivityGameFeeds is started with an empty videoUrls list only to act as a host other
        // than ActivityMain.
        ActivityGameFeeds host = start(ActivityGameFeeds.class, new Intent().putStringArrayListExtra("videoUrls", new java.util.ArrayList<String>()));
        // commitNow adds the page synchronously, so its views exist for the layout that follows.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FragmentGamesAndLeaderboard()).commitNow();
        layOut(host);
        ((AppBarLayout) host.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        layOut(host);
        ((TabLayout) host.findViewById(R.id.tlGamesLeaderBoard)).getTabAt(1).select();
        // Collapsing outside ActivityMain must not break tab switching: selecting tab 1 still
        // moves the pager to item 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) host.findViewById(R.id.vpGamesLeaderBoard)).getCurrentItem());
    }

    @Test
    public void theGamesTabFeaturesTheNewestGameAndATappedOne() throws Exception {
        seedGames("");
        signUp("games" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageGames);
        gamesTab(main);
        layOut(main);

        // The live game is featured; its quarter value 1 reads as SECOND QUARTER.
        assertEquals("ON-GOING - SECOND QUARTER", text(main, R.id.tvGames));
        assertTrue(text(main, R.id.tvEventSettings).endsWith(" : Big Dome"));
        // Scores fill in asynchronously, so they are polled for.
        waitFor(() -> "3 - 2".equals(text(main, R.id.tvScores)));
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rvGames);
        // Rows run newest first, so row 1 is the final game from day 1.
        View finalGame = rows.getChildAt(1);
        assertEquals("Big Dome", text(finalGame, R.id.btnPlace));
        assertEquals(View.VISIBLE, finalGame.findViewById(R.id.btnPlace).getVisibility());

        finalGame.performClick();
        // Tapping a final game features it, and the status changes to PREVIOUS GAME.
        waitFor(() -> "PREVIOUS GAME".equals(text(main, R.id.tvGames)));
        layOut(main);
        waitFor(() -> "90 - 80".equals(text(main, R.id.tvScores)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWatchGames).getVisibility());
        // The final game has a feed, so the watch area shows and its button offers the game feeds.
        assertEquals("WATCH GAME FEEDS", text(main, R.id.btnLiveLink));
    }

    @Test
    public void watchingCountsAViewOrAsksForALogin() throws Exception {
        ParseObject[] games = seedGames("https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.versionName = "12.10.55";
        // A package under the YouTube app's name is installed in the shadow package manager, so
        // the app sees YouTube as present when the watch button is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        signUp("games" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageGames);
        gamesTab(main);
        // The live game's non-empty liveFeed makes the watch area visible.
        waitFor(() -> main.findViewById(R.id.llWatchGames).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btnLiveLink).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player's video_id is the v= parameter of the liveFeed URL.
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("video_id"));
        // The view is counted on the live game, games[1], and shows up only after a server
        // refetch.
        waitFor(() -> games[1].fetch().getInt("viewCount") == 1);

        // Logged out, tapping play should show a login prompt rather than start the player.
        ParseUser.logOut();
        main.findViewById(R.id.imgPlay).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please log in to view live feeds", text(prompt.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void aSavedScoreReachesTheOpenPage() throws Exception {
        ParseObject[] games = seedGames("");
        signUp("games" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageGames);
        gamesTab(main);
        layOut(main);
        waitFor(() -> "3 - 2".equals(text(main, R.id.tvScores)));
        Thread.sleep(1000);

        // The live game's score and quarter change on the server while the page stays open.
        games[1].put("acesScore", 5);
        games[1].put("quarter", 3);
        games[1].save();

        waitFor(() -> "5 - 2".equals(text(main, R.id.tvScores)));
        // Quarter 3 reads as FOURTH QUARTER, since the status counts from 0.
        assertEquals("ON-GOING - FOURTH QUARTER", text(main, R.id.tvGames));
        // The new score is also stored as a preference under the game's objectId followed by
        // "_aces_score".
        assertEquals("5", UtilsApp.getPreference(games[1].getObjectId() + "_aces_score", ""));
    }

    @Test
    public void theStatusNamesTheQuarterAndTheShareTextTheResult() throws Exception {
        ParseObject[] games = seedGames("");
        // An 80–80 tie, so the live game's share text should use the losing wording.
        games[1].put("acesScore", 80);
        games[1].put("opponentScore", 80);
        games[1].save();
        signUp("games" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageGames);
        GamesFragment tab = gamesTab(main);

        String[] quarters = {"FIRST QUARTER", "SECOND QUARTER", "THIRD QUARTER", "FOURTH QUARTER", "OVERTIME"};
        for (int quarter = 0; quarter < quarters.length; quarter++) {
            // Quarter strings 0 to 4 map in order to FIRST through OVERTIME; for example "4" gives
            // ON-GOING - OVERTIME.
            tab.updateStatusText(false, String.valueOf(quarter));
            assertEquals("ON-GOING - " + quarters[quarter], text(main, R.id.tvGames));
        }
        // With an empty quarter, no quarter name follows ON-GOING.
        tab.updateStatusText(false, "");
        assertEquals("ON-GOING", text(main, R.id.tvGames));
        // A final game reads PREVIOUS GAME whatever the quarter.
        tab.updateStatusText(true, "2");
        assertEquals("PREVIOUS GAME", text(main, R.id.tvGames));

        layOut(main);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rvGames);
        rows.getChildAt(0).findViewById(R.id.imgShare).performClick();
        // Share opens a chooser, so the text sits in the chooser's wrapped EXTRA_INTENT.
        String tie = shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The tied live game in row 0 must use one of the losing phrases.
        assertTrue(tie, tie.matches(".*( lose | defeated by |losing ).*"));
        rows.getChildAt(1).findViewById(R.id.imgShare).performClick();
        String win = shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Row 1 is the 90–80 win; the (?!by) lookahead keeps "defeated by" from counting as a
        // winning phrase.
        assertTrue(win, win.matches(".*( won | defeated (?!by)|winning ).*"));
    }

    @Test
    public void aGameWithoutItsTeamsStillShares() throws Exception {
        clear("Games", "GameFeeds");
        // The game has no aces or opponent pointers and no venue, and sharing it must still start
        // a chooser.
        save("Games", "gameDate", new Date(86400000L), "isFinal", true, "acesScore", 90, "opponentScore", 80, "opponentName", "Rivals");
        ActivityMain main = openPage(ActivityMain.pageGames);
        waitFor(() -> main.findViewById(R.id.rvGames) != null
                && ((RecyclerView) main.findViewById(R.id.rvGames)).getAdapter().getItemCount() == 1);
        layOut(main);
        ((RecyclerView) main.findViewById(R.id.rvGames)).getChildAt(0).findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }
}
