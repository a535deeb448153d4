/*
 * Robolectric tests of the game-feeds screens against a Parse backend. Each test saves GameFeeds
 * and related rows, then either shows FragmentGameFeeds inside ActivityMain or starts
 * ActivityGameFeeds with a feed's objectId. It polls with waitFor until the asynchronous queries
 * have filled the RecyclerView before asserting. A feed row holds a ViewPager of its videos whose
 * title label follows the current page, and tapping play starts YouTubePlayerActivity and raises
 * the feed's server-side viewCount. ParseReset.failing makes the GameFeeds endpoint fail so the
 * spinner and error toast can be checked.
 */
package ph.com.galneto;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.parse.ParseObject;
import com.parse.ParseReset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import ph.com.galneto.youtubePlayer.YouTubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends AppTestCase {

    @Test
    public void theFeedsTabShowsEachGamesVideosWithTheirTitles() throws Exception {
        // Clearing all four classes first keeps rows from other tests out, so the child count of
        // two and the row order depend only on what this test saves.
        clear("GameFeeds", "Games", "Venues", "Videos");
        // The titles come from the team's own videos; the third video of the feed has none.
        save("Videos", "title", "Tip-off", "videoUrl", "https://www.youtube.com/watch?v=aaaaaaaaaaa");
        // Saved in watch?v= form while the feed below lists it as youtu.be, so the title lookup
        // has to match by video id rather than by the whole URL string.
        save("Videos", "title", "Buzzer beater", "videoUrl", "https://www.youtube.com/watch?v=bbbbbbbbbbb");
        save("Videos", "title", "Last season", "videoUrl", "https://www.youtube.com/watch?v=ccccccccccc");
        // The game points to a venue, and the row's tvVenue label reads the venue name through
        // this pointer.
        ParseObject game = save("Games", "game_venue", save("Venues", "name", "Big Dome"));
        ParseObject feed = save("GameFeeds", "Game", game, "gameDate", new Date(), "videoUrls",
                Arrays.asList("https://www.youtube.com/watch?v=aaaaaaaaaaa", "https://youtu.be/bbbbbbbbbbb", "https://youtu.be/ddddddddddd"));
        // Dated at the epoch, this feed is older than the one above, so it lands in row 1 and the
        // current-dated feed in row 0.
        save("GameFeeds", "gameDate", new Date(0), "videoUrls", Arrays.asList("https://youtu.be/ccccccccccc"));
        // nanoTime makes the address unique per run, so signUp never meets an account left over
        // from an earlier test.
        signUp("feeds" + System.nanoTime() + "@example.com");
        ActivityMain main = showInMain(new FragmentGameFeeds());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvGames);
        // The rows arrive asynchronously, so the test polls until both feeds are bound rather than
        // reading children straight away.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);

        assertEquals("Big Dome", text(row, R.id.tvVenue));
        // One indicator child per URL: the feed lists three videos, so three.
        assertEquals(3, ((LinearLayout) row.findViewById(R.id.llPagerIndicator)).getChildCount());
        waitFor(() -> "Tip-off".equals(text(row, R.id.tvName)));
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> "Buzzer beater".equals(text(row, R.id.tvName)));
        // The blank-title check below does not poll, so all Parse work and main-looper messages
        // must finish first; otherwise a lookup still in flight could change tvName after the page
        // switch.
        waitFor(() -> ParseReset.idle() && shadowOf(Looper.getMainLooper()).isIdle());
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 is the youtu.be/ddddddddddd entry, which has no saved video, so the label stays
        // empty apart from whitespace.
        assertEquals("", text(row, R.id.tvName).trim());

        // A recycled row answers only to its new playlist's pages.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(0);
        // "Last season" belongs to the older feed's only URL, so page 0 now maps to the new
        // playlist and not to the old "Tip-off".
        waitFor(() -> "Last season".equals(text(row, R.id.tvName)));

        // Rebinding to row 0 puts the three-video feed back, so the play tap below counts toward
        // the feed whose viewCount is refetched.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        row.findViewById(R.id.imgPlay).performClick();
        assertEquals(YouTubePlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The increment is written asynchronously, so the feed is fetched again from the server
        // until viewCount reads 1.
        waitFor(() -> feed.fetch().getInt("viewCount") == 1);
    }

    @Test
    public void aFeedWithoutVideosPlaysNothingAndSwipedPagesDoNotPileUp() throws Exception {
        // The feed saved with no videoUrls is the newer one, so it becomes row 0.
        clear("GameFeeds");
        ParseObject empty = save("GameFeeds", "gameDate", new Date());
        save("GameFeeds", "gameDate", new Date(0), "videoUrls", Arrays.asList("https://youtu.be/aaaaaaaaaaa",
                "https://youtu.be/bbbbbbbbbbb", "https://youtu.be/ccccccccccc", "https://youtu.be/ddddddddddd"));
        ActivityMain main = showInMain(new FragmentGameFeeds());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvGames);
        waitFor(() -> list.getChildCount() == 2);
        // Playing a feed with no videos must start nothing, so the shadow activity has no next
        // intent.
        list.getChildAt(0).findViewById(R.id.imgPlay).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ViewPager pager = (ViewPager) list.getChildAt(1).findViewById(R.id.viewPager);
        // Jumping from page 3 back to 0 on a four-video pager should leave only page 0 and its
        // neighbour attached, which is two children; pages passed on the way must not stay behind.
        pager.setCurrentItem(3);
        pager.setCurrentItem(0);
        assertEquals(2, pager.getChildCount());

        // The detail screen for the feed without videos still finishes loading, and its list has
        // zero items.
        ActivityGameFeeds screen = start(ActivityGameFeeds.class, new Intent().putExtra("objectId", empty.getObjectId()));
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedFeedsQueryEndsTheLoadingAndSaysSo() throws Exception {
        // The feed is saved before the endpoint is set to fail, because after the next line
        // requests to classes/GameFeeds no longer succeed.
        ParseObject feed = save("GameFeeds", "videoUrls", Arrays.asList("https://youtu.be/aaaaaaaaaaa"));
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/GameFeeds");
        ActivityMain main = showInMain(new FragmentGameFeeds());
        waitFor(() -> main.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The failure's message is shown as the toast text.
        assertEquals("i/o failure", lastToast());

        // The detail screen also hides its spinner when its GameFeeds request fails.
        ActivityGameFeeds screen = start(ActivityGameFeeds.class, new Intent().putExtra("objectId", feed.getObjectId()));
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void theFeedsScreenListsAGamesVideosAndPlaysOne() throws Exception {
        ParseObject feed = save("GameFeeds", "videoUrls", Arrays.asList("https://youtu.be/aaaaaaaaaaa", "https://youtu.be/bbbbbbbbbbb"));
        ActivityGameFeeds screen = start(ActivityGameFeeds.class, new Intent().putExtra("objectId", feed.getObjectId()));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        // Row 1 is the second URL, so its id is the one the player gets.
        list.getChildAt(1).findViewById(R.id.imgPlay).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        // The video_id extra is the part of the youtu.be URL after the slash.
        assertEquals("bbbbbbbbbbb", player.getStringExtra("video_id"));
        waitFor(() -> feed.fetch().getInt("viewCount") == 1);
    }
}
