package ph.com.galneto;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.parse.ParseObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import ph.com.galneto.youtubePlayer.YouTubePlayerActivity;
import ph.com.galneto.youtubePlayer.player.VideoLoader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends AppTestCase {

    private HttpServer oembed;

    /** A local oEmbed endpoint that names each video after its id. */
    private void serveTitles() throws Exception {
        oembed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        oembed.createContext("/oembed", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = query.substring(query.indexOf("v%3D") + 4, query.indexOf("v%3D") + 15);
            byte[] body = ("{\"title\":\"Video " + id + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        oembed.start();
        VideoLoader.oembedUrl = "http://127.0.0.1:" + oembed.getAddress().getPort() + "/oembed";
    }

    @After
    public void stopServer() {
        if (oembed != null) {
            oembed.stop(0);
        }
    }

    @Test
    public void theFeedsTabShowsEachGamesVideosWithTheirTitles() throws Exception {
        serveTitles();
        clear("GameFeeds", "Games", "Venues");
        ParseObject game = save("Games", "game_venue", save("Venues", "name", "Big Dome"));
        ParseObject feed = save("GameFeeds", "Game", game, "gameDate", new Date(), "videoUrls",
                Arrays.asList("https://www.youtube.com/watch?v=aaaaaaaaaaa", "https://youtu.be/bbbbbbbbbbb"));
        save("GameFeeds", "gameDate", new Date(0), "videoUrls", Arrays.asList("https://youtu.be/ccccccccccc"));
        signUp("feeds" + System.nanoTime() + "@example.com");
        ActivityMain main = showInMain(new FragmentGameFeeds());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvGames);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);

        assertEquals("Big Dome", text(row, R.id.tvVenue));
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.llPagerIndicator)).getChildCount());
        waitFor(() -> "Video aaaaaaaaaaa".equals(text(row, R.id.tvName)));
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> "Video bbbbbbbbbbb".equals(text(row, R.id.tvName)));

        // A recycled row answers only to its new playlist's pages.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        ((ViewPager) row.findViewById(R.id.viewPager)).setCurrentItem(0);
        waitFor(() -> "Video ccccccccccc".equals(text(row, R.id.tvName)));

        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        row.findViewById(R.id.imgPlay).performClick();
        assertEquals(YouTubePlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> feed.fetch().getInt("viewCount") == 1);
    }

    @Test
    public void theFeedsScreenListsAGamesVideosAndPlaysOne() throws Exception {
        ParseObject feed = save("GameFeeds", "videoUrls", Arrays.asList("https://youtu.be/aaaaaaaaaaa", "https://youtu.be/bbbbbbbbbbb"));
        ActivityGameFeeds screen = start(ActivityGameFeeds.class, new Intent().putExtra("objectId", feed.getObjectId()));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).findViewById(R.id.imgPlay).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals("bbbbbbbbbbb", player.getStringExtra("video_id"));
        waitFor(() -> feed.fetch().getInt("viewCount") == 1);
    }
}
