package ph.com.galneto;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.parse.ParseObject;

import org.junit.Test;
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
        long now = System.currentTimeMillis();
        ParseObject arena = save("Venues", "name", "Big Dome", "latitude", 14.6, "longitude", 121.5);
        ParseObject hall = save("Venues", "name", "Town Hall");
        save("Events", "name", "Past party", "startDate", new Date(now - 48 * HOUR), "endDate", new Date(now - 24 * HOUR), "venue", arena);
        save("Events", "name", "Fan meet", "startDate", new Date(now + 48 * HOUR), "endDate", new Date(now + 50 * HOUR), "venue", hall);
        save("Events", "name", "Tip-off", "startDate", new Date(now + 24 * HOUR), "endDate", new Date(now + 26 * HOUR), "venue", arena);
        signUp("events" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageEventCalendar);
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.recyclerView).getChildCount() == 2);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.recyclerView);

        View first = list.getChildAt(0);
        assertEquals("Tip-off", text(first, R.id.tvEventName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnEventLocation).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnEventLocation).getVisibility());

        first.findViewById(R.id.btnEventLocation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("waze://?ll=14.6,121.5", shadowOf(main).getNextStartedActivity().getDataString());

        first.performClick();
        ActivityEventCalendarDetail detail = follow(main, ActivityEventCalendarDetail.class);
        assertEquals("TIP-OFF", detail.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertEquals("FAN MEET", detail.getSupportActionBar().getTitle().toString());
        View page = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webViewEventCalendarDetails)).getLastLoadDataWithBaseURL().data.contains("Fan meet"));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void historyRowsOpenTheirStories() throws Exception {
        clear("History");
        save("History", "title", "Founding", "subtitle", "1986", "content", "<p>The team is founded.</p>");
        save("History", "title", "First title", "subtitle", "1988", "content", "<p>Champions.</p>");
        signUp("history" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageHistory);
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.rvHistory).getChildCount() == 2);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.rvHistory);
        View second = list.getChildAt(1);
        assertEquals("1988", text(second, R.id.tvHistoryYear));

        second.performClick();
        ActivityHistoryDetail detail = follow(main, ActivityHistoryDetail.class);
        assertEquals("FIRST TITLE", detail.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertEquals("FOUNDING", detail.getSupportActionBar().getTitle().toString());
    }
}
