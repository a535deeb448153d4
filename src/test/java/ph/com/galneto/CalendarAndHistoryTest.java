/*
 * Exercises the event calendar and history pages against the backend. Each test clears and seeds
 * its Parse classes, signs up a fresh user and opens the page with openPage. It then waits for
 * Parse's background answer to fill the list before driving rows, detail pagers and dialogs. The
 * failure test swaps Parse's client through ParseReset.failing, so only the pages' error path
 * runs.
 */
package ph.com.galneto;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import android.app.Fragment;
import android.widget.ImageView;

import com.parse.ParseObject;
import com.parse.ParseReset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarAndHistoryTest extends AppTestCase {

    private static final long HOUR = 3600000L;

    @Test
    public void theCalendarListsComingEventsWithTheirVenues() throws Exception {
        clear("Events", "Venues");
        // Event times are set relative to now, so the past/coming split holds whenever the test
        // runs.
        long now = System.currentTimeMillis();
        ParseObject arena = save("Venues", "name", "Big Dome", "latitude", 14.6, "longitude", 121.5);
        // Town Hall has no coordinates, so its event's row hides the location button.
        ParseObject hall = save("Venues", "name", "Town Hall");
        // Past party ended a day ago and must not be listed, which leaves two rows.
        save("Events", "name", "Past party", "startDate", new Date(now - 48 * HOUR), "endDate", new Date(now - 24 * HOUR), "venue", arena);
        save("Events", "name", "Fan meet", "startDate", new Date(now + 48 * HOUR), "endDate", new Date(now + 50 * HOUR), "venue", hall);
        // Tip-off is saved last but starts a day before Fan meet, so it coming first shows the
        // rows are ordered by start date rather than by save order.
        save("Events", "name", "Tip-off", "startDate", new Date(now + 24 * HOUR), "endDate", new Date(now + 26 * HOUR), "venue", arena,
                "photo", picture(20, 20));
        // The nanoTime suffix gives each run a new address, so sign-up never collides with a user
        // left on the same backend.
        signUp("events" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageEventCalendar);
        // Polled because the query answers on Parse's threads; list() lays the view out again on
        // every check so that newly arrived rows bind.
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.recyclerView).getChildCount() == 2);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.recyclerView);

        View first = list.getChildAt(0);
        assertEquals("Tip-off", text(first, R.id.tvEventName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnEventLocation).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnEventLocation).getVisibility());

        first.findViewById(R.id.btnEventLocation).performClick();
        // Item 1 of the venue dialog starts Waze at the venue's coordinates, here 14.6,121.5.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("waze://?ll=14.6,121.5", shadowOf(main).getNextStartedActivity().getDataString());

        first.performClick();
        ActivityEventCalendarDetail detail = follow(main, ActivityEventCalendarDetail.class);
        // The detail's title is the event name in capitals, and it follows the pager page.
        assertEquals("TIP-OFF", detail.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertEquals("FAN MEET", detail.getSupportActionBar().getTitle().toString());
        // instantiateItem is used to reach the fragment behind page 1 so its WebView can be
        // checked.
        View page = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webViewEventCalendarDetails)).getLastLoadDataWithBaseURL().data.contains("Fan meet"));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // The row that showed Tip-off's photo, bound again to Fan meet, which has none.
        ImageView photo = (ImageView) first.findViewById(R.id.imgLocataion);
        // Idling the looper by 50 ms on each poll lets delayed image-loading work run; the wait
        // ends once the row shows a drawable that isn't the placeholder, meaning Tip-off's photo
        // arrived.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder;
        });
        // Binding the same holder to position 1 (Fan meet, no photo) must put the placeholder back
        // instead of leaving Tip-off's picture.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals(R.drawable.img_placeholder, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedCalendarAndHistoryQueriesEndTheLoadingAndSaySo() throws Exception {
        // Every request to the Events and History classes now fails as if offline, after about 300
        // ms.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Events", "classes/History");
        ActivityMain calendar = openPage(ActivityMain.pageEventCalendar);
        waitFor(() -> calendar.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The failed calendar query reaches the user as a toast with this text, and the progress
        // bar is hidden.
        assertEquals("i/o failure", lastToast());
        ActivityMain history = openPage(ActivityMain.pageHistory);
        // The history page must also hide its progress bar when its query fails.
        waitFor(() -> history.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void historyRowsOpenTheirStories() throws Exception {
        clear("History");
        save("History", "title", "Founding", "subtitle", "1986", "content", "<p>The team is founded.</p>");
        save("History", "title", "First title", "subtitle", "1988", "content", "<p>Champions.</p>");
        // Two stories plus ten seasons (1990 to 1999) give 12 rows, which the 3000 px tall layout
        // in list() can hold at once.
        for (int year = 1990; year < 2000; year++) {
            save("History", "title", "Season " + year, "subtitle", String.valueOf(year));
        }
        signUp("history" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageHistory);
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.rvHistory).getChildCount() == 12);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.rvHistory);
        View second = list.getChildAt(1);
        assertEquals("1988", text(second, R.id.tvHistoryYear));
        // Rows far down flip in without a long wait.
        assertTrue(list.getChildAt(11).animate().getStartDelay() <= 500);

        second.performClick();
        // The controller is kept so the detail can be paused and resumed later.
        ActivityController<ActivityHistoryDetail> controller =
                Robolectric.buildActivity(ActivityHistoryDetail.class, shadowOf(main).getNextStartedActivity()).setup();
        ActivityHistoryDetail detail = controller.get();
        assertEquals("FIRST TITLE", detail.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        // The detail opens on the tapped row's index, 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("FOUNDING", detail.getSupportActionBar().getTitle().toString());
        // After pause and resume the pager stays on the page the user moved to, 0, with its title,
        // instead of going back to the index in the intent.
        controller.pause().resume();
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("FOUNDING", detail.getSupportActionBar().getTitle().toString());

        // A page recreated by the system shows its story; one gone before its page finished
        // loading takes the late answer quietly.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // recreated() passes the arguments through a Parcel, so the page must rebuild its story
        // from its arguments alone.
        Fragment restored = recreated(page);
        detail.getFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        WebView story = (WebView) restored.getView().findViewById(R.id.webView);
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("The team is founded."));
        // The page is removed before its WebView reports finishing; the test passes if that late
        // onPageFinished call does not throw.
        detail.getFragmentManager().beginTransaction().remove(restored).commitNow();
        shadowOf(story).getWebViewClient().onPageFinished(story, "file:///android_asset/");
    }
}
