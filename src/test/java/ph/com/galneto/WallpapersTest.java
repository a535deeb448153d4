/*
 * Tests the wallpaper gallery tab inside ActivityMain and the ActivityDisplayWallpaper screen. The
 * gallery loads Wallpaper rows a page at a time, followed by a load-more row. It hides that row's
 * load-more view after a short page, removes it after an empty page, and shows the no-wallpapers
 * text only when the first load returns nothing. Clicking a row opens ActivityDisplayWallpaper
 * with the image URL; after a confirm dialog, that screen sets the system wallpaper and reports
 * success or failure in a toast.
 */
package ph.com.galneto;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import ph.com.galneto.adapter.WallpaperAdapter;
import ph.com.galneto.model.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpapersTest extends AppTestCase {

    private static ActivityMain showTab() {
        return showInMain(new WallpaperGalleryFragment());
    }

    private static RecyclerView rows(ActivityMain main) {
        return list(main.getWindow().getDecorView(), R.id.rvWallpaper);
    }

    @Test
    public void wallpapersComeTenAPageUntilAShortPage() throws Exception {
        clear("Wallpaper");
        String url = picture(6, 10).getUrl();
        for (int i = 0; i < 12; i++) {
            // i % 2 alternates forDeviceType between 0 and 1 across the twelve rows.
            save("Wallpaper", "title", "Wall " + i, "url", url, "forDeviceType", i % 2);
        }
        // A row with forDeviceType 2 is added after the twelve.
        save("Wallpaper", "title", "Tablet only", "url", url, "forDeviceType", 2);
        ActivityMain main = showTab();
        // Eleven children means ten wallpapers plus the load-more row.
        waitFor(() -> rows(main).getChildCount() == 11);

        View loadMore = rows(main).getChildAt(10);
        assertEquals(View.VISIBLE, loadMore.findViewById(R.id.flLoadMoreView).getVisibility());
        loadMore.findViewById(R.id.flLoadMoreView).performClick();
        waitFor(() -> rows(main).getChildCount() == 12);
        // After the short second page, the last row keeps its place but hides its load-more view,
        // so no further page can be asked for.
        assertEquals(View.GONE, rows(main).getChildAt(11).findViewById(R.id.flLoadMoreView).getVisibility());

        rows(main).getChildAt(0).performClick();
        Intent display = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDisplayWallpaper.class.getName(), display.getComponent().getClassName());
        // The display screen receives the wallpaper's URL under the EXTRA_DISPLAY_WALLPAPER key.
        assertEquals(url, display.getStringExtra("EXTRA_DISPLAY_WALLPAPER"));
    }

    @Test
    public void anEmptyLastPageEndsTheListWithoutSayingItIsEmpty() throws Exception {
        clear("Wallpaper");
        String url = picture(6, 10).getUrl();
        for (int i = 0; i < 20; i++) {
            save("Wallpaper", "title", "Wall " + i, "url", url, "forDeviceType", 0);
        }
        ActivityMain main = showTab();
        WallpaperAdapter adapter = (WallpaperAdapter) rows(main).getAdapter();
        // Twenty rows fill two full pages: 10 + 1 load-more row gives 11, then 20 + 1 gives 21.
        waitFor(() -> adapter.getItemCount() == 11);
        adapter.getListener().onLoadMore();
        waitFor(() -> adapter.getItemCount() == 21);
        // The third page is empty, so the load-more row is removed (leaving 20) while the
        // no-wallpapers text stays hidden.
        adapter.getListener().onLoadMore();
        waitFor(() -> adapter.getItemCount() == 20);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoWallpapers).getVisibility());
    }

    @Test
    public void aRowBoundAgainShowsOnlyWhatItNowHolds() throws Exception {
        // The tab only supplies an activity context; the adapter and list below are separate from
        // it.
        ActivityMain main = showTab();
        WallpaperAdapter adapter = new WallpaperAdapter(main);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setObjectId("wall");
        wallpaper.put("title", "Wall");
        wallpaper.put("url", picture(6, 10).getUrl());
        adapter.setWallpapers(Collections.singletonList(wallpaper));
        // Measuring and laying out makes the RecyclerView create its child views, without which
        // getChildAt would return null.
        layOut(list);
        // With one wallpaper, child 1 is the load-more row.
        View loadMore = list.getChildAt(1).findViewById(R.id.flLoadMoreView);
        loadMore.performClick();
        // Clicking load-more hides its label.
        assertEquals(View.GONE, loadMore.findViewById(R.id.tvLoadMore).getVisibility());

        // The same rows come again: the load-more row shows its label, not the spinner.
        adapter.setWallpapers(Collections.singletonList(wallpaper));
        layOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tvLoadMore).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.pbLoadMore).getVisibility());
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 by 3000 px size leaves room to lay out both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
    }

    @Test
    public void withoutWallpapersTheTabSaysSo() throws Exception {
        clear("Wallpaper");
        ActivityMain main = showTab();

        waitFor(() -> main.findViewById(R.id.tvNoWallpapers).getVisibility() == View.VISIBLE);
    }

    private static ActivityDisplayWallpaper setFrom(String url) {
        // Starts the display screen with the given URL, taps the set-wallpaper icon and confirms
        // the dialog; the caller then waits for the outcome.
        ActivityDisplayWallpaper display = start(ActivityDisplayWallpaper.class, new Intent().putExtra("EXTRA_DISPLAY_WALLPAPER", url));
        click(display.findViewById(R.id.ivSetWallPaper));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return display;
    }

    @Test
    public void theChosenWallpaperIsSetOrTheFailureTold() throws Exception {
        ActivityDisplayWallpaper display = setFrom(picture(6, 10).getUrl());
        waitFor(() -> "Wallpaper successfully changed!".equals(lastToast()));
        assertEquals(View.GONE, display.findViewById(R.id.pbDisplayWallpaper).getVisibility());
        // Success leaves a bitmap set for the system wallpaper flag on the shadowed
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(display)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Nothing answers at this address, so the download fails and the toast carries "Connection
        // refused".
        ActivityDisplayWallpaper failing = setFrom("http://127.0.0.1:1/missing.jpg");
        waitFor(() -> failing.findViewById(R.id.pbDisplayWallpaper).getVisibility() == View.GONE);
        assertTrue(lastToast(), lastToast().contains("Connection refused"));
        // The done control finishes the screen after the failure.
        click(failing.findViewById(R.id.tvDone));
        assertTrue(failing.isFinishing());
    }
}
