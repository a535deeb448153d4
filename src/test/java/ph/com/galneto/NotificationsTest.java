/*
 * Exercises the notifications page and the push receiver. List tests seed Notifications records,
 * open the page and read rows from the recycler, whose last row is a load-more control. Push tests
 * send broadcasts with the push actions, scoped to the app package and carrying JSON under
 * com.parse.Data. They then idle the main looper so the receiver's work is done before the
 * assertions run.
 */
package ph.com.galneto;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseReset;

import ph.com.galneto.entity.NotificationEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestCase {

    /**
     * A null data leaves the extra out entirely, which is how a push with no payload is sent.
     */
    private static Intent push(String action, String data) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return data == null ? intent : intent.putExtra("com.parse.Data", data);
    }

    /**
     * Counts what was posted to the shadow NotificationManager, that is, the notifications
     * actually shown.
     */
    private static int shownNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void theListShowsNotificationsNewestFirstAndARowOpensItsPage() throws Exception {
        clear("Notifications");
        save("Notifications", "Title", "Older", "page", "NEWS");
        save("Notifications", "Title", "Tip-off", "Details", "Game at 7", "page", "GAMES", "URL", "https://example.com/game");
        signUp("notes" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageNotification);
        // Two stored records plus the load-more row give a count of 3, with the newest record
        // first.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        RecyclerView list = list(main.getWindow().getDecorView(), R.id.recyclerView);

        View first = list.getChildAt(0);
        assertEquals("Tip-off", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // The link icon shows only for a record with a URL; the older record has none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgURL).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgURL).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.rippleLoadMore).getVisibility());

        first.performClick();
        // The row's GAMES page value selects the games and leaderboard page, which is swapped in
        // once queued main-thread work runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof FragmentGamesAndLeaderboard);
    }

    /**
     * With 11 stored notes, child index 10 is the load-more row after the first ten; the click
     * goes to the first child inside its ripple.
     */
    private static void loadMore(ActivityMain main) {
        View ripple = list(main.getWindow().getDecorView(), R.id.recyclerView).getChildAt(10).findViewById(R.id.rippleLoadMore);
        ((android.view.ViewGroup) ripple).getChildAt(0).performClick();
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndAnEmptyListEndsTheLoading() throws Exception {
        clear("Notifications");
        ActivityMain empty = openPage(ActivityMain.pageNotification);
        // With no records at all, the spinner must still end.
        waitFor(() -> ((FragmentNotification) page(empty)).progress_bar.getVisibility() == View.GONE);

        for (int i = 0; i < 11; i++) {
            save("Notifications", "Title", "Note " + i, "page", "NEWS", "URL", "www.example.com/" + i);
        }
        ActivityMain main = openPage(ActivityMain.pageNotification);
        RecyclerView.Adapter adapter = ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter();
        // Eleven notes show as ten rows plus the load-more row, so the first page holds ten.
        waitFor(() -> adapter.getItemCount() == 11);
        // A link without a scheme, which no app opens, is no crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list(main.getWindow().getDecorView(), R.id.recyclerView).getChildAt(0).findViewById(R.id.imgURL).performClick();

        // Failing the Notifications requests makes the next-page request fail with a toast.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Notifications");
        loadMore(main);
        waitFor(() -> "i/o failure".equals(lastToast()));
        ParseReset.failing(RuntimeEnvironment.getApplication());
        loadMore(main);
        // Once the retry succeeds, the eleventh note joins: eleven rows plus the load-more row
        // make 12.
        waitFor(() -> adapter.getItemCount() == 12);
    }

    @Test
    public void aPushIsStoredAndShownOncePerRefId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ref_id carries nanoTime, so this run's push differs from those of earlier runs.
        String data = "{\"title\":\"Final score\",\"alert\":\"We won\",\"ref_id\":\"r" + System.nanoTime() + "\"}";

        // The same payload twice, then a push with no data; the test expects two stored entities
        // but only one shown notification.
        app.sendBroadcast(push("com.parse.push.intent.RECEIVE", data));
        app.sendBroadcast(push("com.parse.push.intent.RECEIVE", data));
        app.sendBroadcast(push("com.parse.push.intent.RECEIVE", null));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(2, NotificationEntity.count(NotificationEntity.class));
        assertEquals("Final score", NotificationEntity.first(NotificationEntity.class).getTitle());
        assertEquals(1, shownNotifications());
    }

    @Test
    public void anOpenedPushRoutesByItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The lower-case page value must reach the splash screen upper-cased.
        app.sendBroadcast(push("com.parse.push.intent.OPEN", "{\"page\":\"games\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals("GAMES", splash.getStringExtra("page"));

        // A GAMEFEEDS push goes straight to the game feeds screen and passes its video urls on as
        // a string list.
        app.sendBroadcast(push("com.parse.push.intent.OPEN", "{\"page\":\"GAMEFEEDS\",\"objectId\":\"f1\",\"videoUrls\":[\"https://youtu.be/dQw4w9WgXcQ\"]}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent feeds = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGameFeeds.class.getName(), feeds.getComponent().getClassName());
        assertEquals("https://youtu.be/dQw4w9WgXcQ", feeds.getStringArrayListExtra("videoUrls").get(0));
    }
}
