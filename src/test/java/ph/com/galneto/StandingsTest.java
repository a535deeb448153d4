/*
 * Checks the standings fragments, each shown inside ActivityMain through showInMain and searched
 * from the window's decor view. FragmentEliminations orders teams by percentage and then by wins,
 * shows a placeholder for a missing logo, and hides its progress bar both when the query returns
 * nothing and when it fails. The play-off fragments list their matches ordered by the "order"
 * field and show a no-standings message when their class is empty.
 */
package ph.com.galneto;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.parse.ParseObject;
import com.parse.ParseReset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StandingsTest extends AppTestCase {

    /**
     * Returns the decor view so findViewById can reach any view in the window, not just the
     * fragment's own.
     */
    private static View show(Fragment fragment) {
        return showInMain(fragment).getWindow().getDecorView();
    }

    private static RecyclerView rows(View page) {
        return list(page, R.id.rvLeaderBoardSum);
    }

    @Test
    public void eliminationRanksTeamsByPercentageThenWins() throws Exception {
        clear("Standings", "Teams");
        // Aces at 0.8 lead; Rivals and Mixers tie at 0.5, and Mixers' 6 wins beat Rivals' 5, so
        // the expected order is Aces, Mixers, Rivals, with Rivals' 5 losses checked in the third
        // row.
        save("Standings", "Teams", save("Teams", "name", "Rivals", "logo", picture(5, 5)), "win", 5, "lose", 5, "percentage", 0.5);
        save("Standings", "Teams", save("Teams", "name", "Aces", "logo", picture(5, 5)), "win", 8, "lose", 2, "percentage", 0.8);
        // Mixers is saved without a "logo", which is the row checked for the placeholder drawable.
        save("Standings", "Teams", save("Teams", "name", "Mixers"), "win", 6, "lose", 6, "percentage", 0.5);
        signUp("standings" + System.nanoTime() + "@example.com");
        View page = show(FragmentEliminations.newInstance());

        waitFor(() -> rows(page).getChildCount() == 3);
        RecyclerView list = rows(page);
        assertEquals("Aces", text(list.getChildAt(0), R.id.tvTeam));
        assertEquals("Mixers", text(list.getChildAt(1), R.id.tvTeam));
        assertEquals("6", text(list.getChildAt(1), R.id.tvWin));
        // A team without a logo shows the placeholder.
        ImageView logo = (ImageView) list.getChildAt(1).findViewById(R.id.imgLogo);
        assertEquals(R.drawable.img_placeholder, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("5", text(list.getChildAt(2), R.id.tvLose));
    }

    @Test
    public void noStandingsOrAFailedQueryEndTheLoading() throws Exception {
        // With Standings cleared, the fragment must still hide its spinner even though no row
        // arrives.
        clear("Standings");
        View empty = show(FragmentEliminations.newInstance());
        waitFor(() -> empty.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // After ParseReset.failing on the "classes/Standings" path, the fragment's query ends in
        // an error whose message "i/o failure" is shown as a toast.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Standings");
        View failed = show(FragmentEliminations.newInstance());
        waitFor(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("i/o failure", lastToast());
    }

    @Test
    public void playOffsListTheirMatchesOrSayThereAreNone() throws Exception {
        clear("StandingsQuarterFinals", "StandingsSemiFinals", "StandingsFinals");
        ParseObject aces = save("Teams", "name", "Aces", "shortName", "ACE");
        // The order-2 match is saved first, yet row 0 shows the order-1 match, so the list is
        // sorted by "order" and not by saving time.
        save("StandingsQuarterFinals", "order", 2, "scoreTeam1", 1, "scoreTeam2", 0, "nameTeam1", "Mixers", "nameTeam2", "Bolts", "remarks", "Game 1");
        // This match names its first team through a Teams pointer instead of nameTeam1; its scores
        // 2 and 1 appear as "2 - 1".
        save("StandingsQuarterFinals", "order", 1, "scoreTeam1", 2, "scoreTeam2", 1, "team1", aces, "nameTeam2", "Rivals", "remarks", "Aces lead");
        save("StandingsFinals", "order", 1, "scoreTeam1", 4, "scoreTeam2", 3, "nameTeam1", "Aces", "nameTeam2", "Rivals", "remarks", "Champions");
        signUp("standings" + System.nanoTime() + "@example.com");

        View quarters = show(FragmentQuarterFinals.newInstance());
        waitFor(() -> rows(quarters).getChildCount() == 2);
        assertEquals("2 - 1", text(rows(quarters).getChildAt(0), R.id.tvStandings));
        assertEquals("Aces lead", text(rows(quarters).getChildAt(0), R.id.tvRemarks));

        View finals = show(FragmentFinals.newInstance());
        waitFor(() -> rows(finals).getChildCount() == 1);
        assertEquals("Champions", text(rows(finals).getChildAt(0), R.id.tvRemarks));

        // StandingsSemiFinals was cleared and never seeded, so this fragment has no rows and must
        // show its no-standings text.
        View semis = show(FragmentSemiFinals.newInstance());
        waitFor(() -> semis.findViewById(R.id.tvNoStandingsYet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, semis.findViewById(R.id.progressBar).getVisibility());
    }
}
