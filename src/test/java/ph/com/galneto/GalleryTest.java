/*
 * Robolectric tests of the gallery: albums and their photo grids, the video list, failed queries,
 * recycled photo cells, fragment teardown and the collapsing toolbar. Each test saves Parse rows,
 * opens a screen and polls until the asynchronous loads have filled it. The album test pauses the
 * Choreographer because ActivityMain's header slideshow never stops animating, and waitWithFrames
 * then moves the main looper's clock so paused frames still run. The @After hook unpauses it so no
 * later test starts with frozen frames.
 */
package ph.com.galneto;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestCase {

    @After
    public void resumeFrames() {
        // setPaused is a static call, so the paused state would outlive this test instance;
        // resetting it in @After also runs when an assertion failed midway.
        ShadowChoreographer.setPaused(false);
    }

    /** Like waitFor, with the clock moving so that paused frames run. */
    private static void waitWithFrames(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper's clock forward 20 ms before checking, so frame
            // callbacks and delayed messages run even while frames are paused; plain waitFor would
            // leave them stalled.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.call();
        });
    }

    @Test
    public void theGalleryPageShowsAlbumsAndTheirPhotos() throws Exception {
        clear("Gallery", "Photos");
        // One picture URL serves as every album's thumbnail and also as the photo of the album
        // with no matching row.
        String thumb = picture(8, 8).getUrl();
        ParseObject newest = null;
        for (int day = 1; day <= 5; day++) {
            // Album dates are day times 86,400,000 ms, for example day 5 gives 432,000,000; Album
            // 5 has the latest datePublished and is expected first in the list.
            newest = save("Gallery", "title", "Album " + day, "datePublished", new Date(day * 86400000L), "imageThumb", thumb);
        }
        // Both photos reference Album 5 by objectId, so the photo screen should show exactly these
        // two.
        save("Photos", "referenceId", newest.getObjectId(), "url", picture(8, 8).getUrl());
        save("Photos", "referenceId", newest.getObjectId(), "url", picture(9, 9).getUrl());
        // This referenceId matches no album, so a photo screen that filtered incorrectly would
        // show three cells instead of two.
        save("Photos", "referenceId", "another album", "url", thumb);
        signUp("gallery" + System.nanoTime() + "@example.com");
        // The header slideshow animates without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActivityMain main = openPage(ActivityMain.pageGallery);
        // The null check comes first because the gallery page may not have created its recycler
        // view yet when polling starts.
        waitWithFrames(() -> main.findViewById(R.id.recycler_view) != null
                && list(main.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 5);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tlGallery);
        assertEquals("WALLPAPERS", tabs.getTabAt(2).getText().toString());
        // The header counts as loaded once its drawable is a BitmapDrawable, which needs the
        // clock-advancing wait since frames are paused.
        waitWithFrames(() -> ((ImageView) main.findViewById(R.id.imgHeader)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        View album = list(main.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0);
        assertEquals("Album 5", text(album, R.id.tvTitle));
        album.performClick();
        ActivityGalleryPhoto photos = follow(main, ActivityGalleryPhoto.class);
        // The album's title carries over to the photo screen's action bar.
        assertEquals("Album 5", photos.getSupportActionBar().getTitle().toString());
        waitWithFrames(() -> list(photos.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 2);

        list(photos.getWindow().getDecorView(), R.id.recycler_view).getChildAt(1).performClick();
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(ActivityViewPhoto.class.getName(), viewer.getComponent().getClassName());
        // Tapping the second cell sends its index, 1, and the full two-URL list, so the viewer can
        // page through the album starting at the tapped photo.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("list").size());
    }

    @Test
    public void aVideoOpensItsLink() throws Exception {
        clear("Videos");
        save("Videos", "title", "Highlights", "videoUrl", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        // Saved with no videoUrl, so its row has nothing to open.
        save("Videos", "title", "No link yet");
        ActivityGalleryVideo videos = start(ActivityGalleryVideo.class, new Intent());
        waitFor(() -> list(videos.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 2);
        // The linked video is row 1, which leaves row 0 for the video with no link.
        View video = list(videos.getWindow().getDecorView(), R.id.recycler_view).getChildAt(1);
        assertEquals("Highlights", text(video, R.id.tvTitle));

        video.performClick();
        // The link intent is recorded on the application's shadow, and its data string is the
        // saved URL.
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A row without a link opens nothing, on this screen and on the gallery's videos tab.
        list(videos.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        ActivityMain main = showInMain(new FragmentGalleryVideo());
        waitFor(() -> list(main.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 2);
        list(main.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        // getNextStartedActivity removes what it returns, so the link intent is already gone; null
        // here means neither tap on a row without a link started anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedGalleryQueriesStopTheSpinnersAndSaySo() throws Exception {
        // Both the Videos and Gallery endpoints fail from here on, covering the video screen, the
        // videos tab and the photos tab.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Videos", "classes/Gallery");
        ActivityGalleryVideo videos = start(ActivityGalleryVideo.class, new Intent());
        waitFor(() -> videos.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("i/o failure", lastToast());

        ActivityMain main = showInMain(new FragmentGalleryVideo());
        // The videos tab inside ActivityMain must hide its spinner on failure too.
        waitFor(() -> main.findViewById(R.id.progressbar).getVisibility() == View.GONE);

        ActivityMain photos = showInMain(new FragmentGalleryPhoto());
        // The photos tab queries Gallery, which also fails, and must likewise stop its spinner.
        waitFor(() -> photos.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void aRecycledPhotoCellShowsOnlyItsNewPhoto() throws Exception {
        clear("Photos");
        // A 2000×2000 PNG takes longer to load than the 8×8 one, which lets the small image come
        // back first.
        ParseFile large = new ParseFile("large.png", Pictures.pngBytes(2000, 2000));
        large.save();
        save("Photos", "referenceId", "album", "url", large.getUrl());
        save("Photos", "referenceId", "album", "url", picture(8, 8).getUrl());
        ActivityGalleryPhoto photos = start(ActivityGalleryPhoto.class, new Intent().putExtra("ref_id", "album"));
        RecyclerView grid = list(photos.getWindow().getDecorView(), R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // Reading the large photo's index from the viewer intent's list keeps the test independent
        // of the query's order.
        int largePosition = shadowOf(photos).getNextStartedActivity().getStringArrayListExtra("list").indexOf(large.getUrl());

        // The cell asks for the large photo and is recycled for the small one, which arrives first.
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(cell, largePosition);
        // With two photos, 1 - largePosition is the other position: 0 becomes 1 and 1 becomes 0.
        adapter.bindViewHolder(cell, 1 - largePosition);
        // The sleep gives both background loads time to finish, and idling the main looper then
        // delivers their results; the cell must end up showing the 8-pixel-wide bitmap.
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView photo = (ImageView) cell.itemView.findViewById(R.id.imgGalleryPhoto);
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void leavingTheGalleryLeavesNoneOfItsTabsBehind() {
        ActivityMain main = openPage(ActivityMain.pageGallery);
        // Switching to page 0 should remove the gallery page and every tab fragment hosted in
        // vpGallery.
        main.showPage(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            // A fragment still placed in the gallery pager's container would mean a tab survived
            // leaving the page.
            assertTrue(fragment.toString(), fragment.getId() != R.id.vpGallery);
        }
    }

    @Test
    public void theToolbarNamesTheTabOnceTheTabsScrollAway() throws Exception {
        clear("Gallery");
        ActivityMain main = openPage(ActivityMain.pageGallery);
        ((TabLayout) main.findViewById(R.id.tlGallery)).getTabAt(1).select();
        // A measured layout is needed before the app bar's collapse can change the toolbar title.
        GamesTest.layOut(main);

        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        GamesTest.layOut(main);
        // Collapsed, both the toolbar and tvHeaderText show the selected tab's title, index 1
        // being VIDEOS.
        assertEquals("VIDEOS", main.toolbar.getTitle().toString());
        assertEquals("VIDEOS", text(main, R.id.tvHeaderText));
        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(true, false);
        GamesTest.layOut(main);
        // Expanded again, the toolbar returns to the page title.
        assertEquals("GALLERIES", main.toolbar.getTitle().toString());
    }
}
