/*
 * Checks the news list, its paging and the detail pager against seeded News records. Tests clear
 * the class, store rows through save or saveAll, sign up a user, open the news page of the main
 * activity and wait on the adapter count, because loading is asynchronous. ParseReset.failing
 * turns on simulated request failures for requests matching a text pattern, and turns them off
 * when called with no pattern. This lets one test fail a single page and then recover.
 */
package ph.com.galneto;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestCase {

    /**
     * Both dates are the day number times the milliseconds in a day, so a higher day is newer. The
     * long literal matters: 30 * 86400000 is 2,592,000,000, which is beyond int range.
     */
    private static ParseObject news(String title, int day, int status) throws Exception {
        return save("News", "title", title, "status", status, "datePublished", new Date(day * 86400000L),
                "postedDate", new Date(day * 86400000L), "url", "https://example.com/" + title, "content", "<p>" + title + "</p>");
    }

    @Test
    public void theListShowsTheNewestAsHeaderAndLoadsTheNextPage() throws Exception {
        clear("News");
        for (int day = 1; day <= 22; day++) {
            news("News " + day, day, 1);
        }
        // A status-0 record dated newer than all the rest; the later count of 22 holds only if the
        // list leaves it out.
        news("Draft", 30, 0);
        signUp("news" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageNews);
        // The first page, and perhaps already the loading row of the next.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 20);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.recycler_view);

        // Position 0 is the header holding the newest published item, so the first ordinary row,
        // at position 1, is one day older.
        assertEquals("News 22", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        View firstRow = list.getChildAt(1);
        assertEquals("News 21", ((TextView) firstRow.findViewById(R.id.tvTitle)).getText().toString());
        // The more icon opens the item's stored url, while a tap on the row itself opens the
        // detail screen with its adapter position.
        firstRow.findViewById(R.id.imgMore).performClick();
        assertEquals("https://example.com/News 21", shadowOf(main).getNextStartedActivity().getData().toString());
        firstRow.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));

        // A small scroll reaches the end of the list and asks for the next page; with 22 published
        // items in all, the count settles at 22.
        list.scrollBy(0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void failedLoadsEndTheSpinnersAndTheShownListKeepsPaging() throws Exception {
        clear("News");
        java.util.List<ParseObject> news = new java.util.ArrayList<>();
        for (int day = 1; day <= 22; day++) {
            news.add(ParseObject.create("News"));
            news.get(day - 1).put("title", "News " + day);
            news.get(day - 1).put("status", 1);
            news.get(day - 1).put("datePublished", new Date(day * 86400000L));
        }
        // Saved in one batch, with only title, status and publish date set.
        ParseObject.saveAll(news);
        signUp("news" + System.nanoTime() + "@example.com");
        // The next page fails once.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "\"skip\":\"20\"");
        ActivityMain main = openPage(ActivityMain.pageNews);
        // The test also waits for no pending requests and an idle main looper, so the first page
        // has fully settled before the scroll.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 20
                && ParseReset.idle() && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.recycler_view);
        list.scrollBy(0, 10);
        // While the next page loads, its row shows the progress bar.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(NewsFragment.ProgressViewHolder.class, list(main.getWindow().getDecorView(), R.id.recycler_view)
                .findViewHolderForAdapterPosition(20).getClass());
        // The skip-20 request fails as set up above, and its error message comes back as a toast.
        waitFor(() -> "i/o failure".equals(lastToast()));

        // Back online, the next page comes whole and the detail screen gets no loading marker.
        ParseReset.failing(RuntimeEnvironment.getApplication());
        // Scrolls on every poll because a single scroll after the failure may not ask again; the
        // loop ends once all 22 items are in and nothing is pending.
        waitFor(() -> {
            list(main.getWindow().getDecorView(), R.id.recycler_view).scrollBy(0, 10);
            return list.getAdapter().getItemCount() == 22 && ParseReset.idle() && shadowOf(android.os.Looper.getMainLooper()).isIdle();
        });
        list.getChildAt(1).performClick();
        // Opening a row hands the detail screen the cached list, which must hold exactly the 22
        // items and no null left over from the loading row.
        assertEquals(22, UtilsApp.cachedNews.size());
        assertTrue(!UtilsApp.cachedNews.contains(null));

        // Failing every News request makes the very first page fail, and the spinner must still
        // end up hidden.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/News");
        ActivityMain failed = openPage(ActivityMain.pageNews);
        waitFor(() -> failed.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void anExpiredSessionIsToldAndLeadsToLogin() throws Exception {
        ParseUser user = signUp("news" + System.nanoTime() + "@example.com");
        // Ends the user's session directly on the local server through the REST logout endpoint,
        // so the client keeps a token the server no longer accepts.
        HttpURLConnection logout = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", "galnetoAppId");
        logout.setRequestProperty("X-Parse-Client-Key", "galnetoClientKey");
        logout.setRequestProperty("X-Parse-Session-Token", user.getSessionToken());
        assertEquals(200, logout.getResponseCode());

        ActivityMain main = openPage(ActivityMain.pageNews);

        // Opening the news page with the dead token should finish the main screen and show the
        // server's error text.
        waitFor(() -> main.isFinishing());
        assertEquals("Invalid session token", lastToast());
        follow(main, ActivityLogin.class);
    }

    @Test
    public void theDetailPagesThroughTheListSharesAndOpensAClickedImage() throws Exception {
        ParseObject own = save("News", "title", "Home win", "url", "http://www.team.example/v3/?p=12",
                "content", "<a href=\"https://img.example/upload/a.jpg\">a</a><a href=\"https://img.example/upload/b.jpg\">b</a>");
        ParseObject other = save("News", "title", "Road trip", "url", "https://elsewhere.example/road");
        ActivityLogin from = start(ActivityLogin.class, new Intent());
        // Opens item 0 of two with 700 as the width; the loaded HTML must carry that width in each
        // image url under upload/.
        ActivityNewsDetail.openNewsDetail(from, 0, 700, Arrays.asList(own, other));
        ActivityNewsDetail detail = follow(from, ActivityNewsDetail.class);
        assertEquals("HOME WIN", detail.getSupportActionBar().getTitle().toString());

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The share link is built from the first item's object id on the team's https news path,
        // although its stored url used http.
        assertEquals(Uri.parse("https://www.team.example/news/" + own.getObjectId()), shadowOf(detail).getNextStartedActivity().getData());

        WebView page = (WebView) detail.findViewById(R.id.webViewNewsDetails);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("upload/w_700/b.jpg"));
        // Tapping the second image in the page opens the photo viewer at position 1, with both
        // image urls as its list.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://img.example/upload/w_700/b.jpg");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("list").size());

        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Paging to the second item retitles the bar with its upper-cased title.
        assertEquals("ROAD TRIP", detail.getSupportActionBar().getTitle().toString());
    }
}
