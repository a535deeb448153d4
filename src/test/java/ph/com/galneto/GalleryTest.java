package ph.com.galneto;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.parse.ParseObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestCase {

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** Like waitFor, with the clock moving so that paused frames run. */
    private static void waitWithFrames(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.call();
        });
    }

    @Test
    public void theGalleryPageShowsAlbumsAndTheirPhotos() throws Exception {
        clear("Gallery", "Photos");
        String thumb = picture(8, 8).getUrl();
        ParseObject newest = null;
        for (int day = 1; day <= 5; day++) {
            newest = save("Gallery", "title", "Album " + day, "datePublished", new Date(day * 86400000L), "imageThumb", thumb);
        }
        save("Photos", "referenceId", newest.getObjectId(), "url", picture(8, 8).getUrl());
        save("Photos", "referenceId", newest.getObjectId(), "url", picture(9, 9).getUrl());
        save("Photos", "referenceId", "another album", "url", thumb);
        signUp("gallery" + System.nanoTime() + "@example.com");
        // The header slideshow animates without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActivityMain main = openPage(ActivityMain.pageGallery);
        waitWithFrames(() -> main.findViewById(R.id.recycler_view) != null
                && list(main.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 5);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tlGallery);
        assertEquals("WALLPAPERS", tabs.getTabAt(2).getText().toString());
        waitWithFrames(() -> ((ImageView) main.findViewById(R.id.imgHeader)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        View album = list(main.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0);
        assertEquals("Album 5", text(album, R.id.tvTitle));
        album.performClick();
        ActivityGalleryPhoto photos = follow(main, ActivityGalleryPhoto.class);
        assertEquals("Album 5", photos.getSupportActionBar().getTitle().toString());
        waitWithFrames(() -> list(photos.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 2);

        list(photos.getWindow().getDecorView(), R.id.recycler_view).getChildAt(1).performClick();
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(ActivityViewPhoto.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("list").size());
    }

    @Test
    public void aVideoOpensItsLink() throws Exception {
        clear("Videos");
        save("Videos", "title", "Highlights", "videoUrl", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        ActivityGalleryVideo videos = start(ActivityGalleryVideo.class, new Intent());
        waitFor(() -> list(videos.getWindow().getDecorView(), R.id.recycler_view).getChildCount() == 1);
        View video = list(videos.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0);
        assertEquals("Highlights", text(video, R.id.tvTitle));

        video.performClick();
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ",
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theToolbarNamesTheTabOnceTheTabsScrollAway() throws Exception {
        clear("Gallery");
        ActivityMain main = openPage(ActivityMain.pageGallery);
        ((TabLayout) main.findViewById(R.id.tlGallery)).getTabAt(1).select();
        GamesTest.layOut(main);

        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        GamesTest.layOut(main);
        assertEquals("VIDEOS", main.toolbar.getTitle().toString());
        assertEquals("VIDEOS", text(main, R.id.tvHeaderText));
        ((AppBarLayout) main.findViewById(R.id.app_bar_layout)).setExpanded(true, false);
        GamesTest.layOut(main);
        assertEquals("GALLERIES", main.toolbar.getTitle().toString());
    }
}
