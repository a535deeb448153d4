/*
 * Tests the photo viewer and the profile photo screen, using pictures made by the picture helper
 * plus one unreachable url. Each test first fakes mounted, writable external storage. It then
 * drives the share and save buttons and checks the chooser, the media-store inserts, the files
 * under aces/team, and the toasts for an unloaded image and for no network.
 */
package ph.com.galneto;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewerTest extends AppTestCase {

    /** Mounted external storage with a gigabyte free. */
    static void roomyStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // Both storage permissions are granted, so saving goes ahead with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theViewerPagesCountsSharesAndDownloads() throws Exception {
        roomyStorage();
        // The third url points at port 1 on the loopback address, where nothing answers, so its
        // page never gets a bitmap.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(picture(30, 20).getUrl(), picture(20, 30).getUrl(), "http://127.0.0.1:1/missing.jpg"));
        // Position 1 opens the second of three; the counter shows position plus one over the list
        // size, giving 2 of 3.
        ActivityViewPhoto viewer = start(ActivityViewPhoto.class, new Intent().putStringArrayListExtra("list", urls).putExtra("position", 1));
        TextView count = (TextView) viewer.findViewById(R.id.tvPhotoCount);
        assertEquals("2 of 3", count.getText().toString());

        // instantiateItem hands back the fragment the pager holds for page 1, so the test can wait
        // on its bitmap.
        ImageFragment page = (ImageFragment) ((ViewPager) viewer.findViewById(R.id.pagerPhoto)).getAdapter()
                .instantiateItem((ViewPager) viewer.findViewById(R.id.pagerPhoto), 1);
        waitFor(() -> page.getBitmap() != null);
        click(viewer.findViewById(R.id.imgSharePhoto));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        // Sharing stores the bitmap in the media store first; exactly one insert is recorded.
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
        // A gallery that refuses the picture gets nothing shared, and no crash.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        click(viewer.findViewById(R.id.imgSharePhoto));
        // With insert answering null, the viewer must start no chooser.
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());

        click(viewer.findViewById(R.id.ivDownloadPhoto));
        // Downloads land in aces/team on external storage; after the first download that folder
        // holds one file.
        File team = new File(Environment.getExternalStorageDirectory(), "aces/team");
        waitFor(() -> "Photo saved".equals(lastToast()));
        assertEquals(1, team.list().length);

        ((ViewPager) viewer.findViewById(R.id.pagerPhoto)).setCurrentItem(2);
        assertEquals("3 of 3", count.getText().toString());
        click(viewer.findViewById(R.id.imgSharePhoto));
        // Page 3 never loaded, so sharing it only shows the wait toast.
        assertEquals("Please wait for the image to load.", lastToast());

        // A null active network counts as no connection, so the download is refused with a toast.
        shadowOf(viewer.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(viewer.findViewById(R.id.ivDownloadPhoto));
        assertEquals("No Internet Connection", lastToast());
    }

    @Test
    public void theProfilePhotoShowsItsPlayerAndSavesUnderTheirName() throws Exception {
        roomyStorage();
        String url = picture(30, 40).getUrl();
        // The extras carry the photo url, title, subtitle, jersey number and full name; the full
        // name becomes the saved file's name.
        ActivityProfilePhotoView view = start(ActivityProfilePhotoView.class, new Intent().putExtra("path", url)
                .putExtra("title", "\"The Captain\"").putExtra("subtitle", "Ana Cruz").putExtra("player_no", "#7").putExtra("fullName", "Ana Cruz"));

        assertEquals("#7", ((TextView) view.findViewById(R.id.tvJerseyNo)).getText().toString());
        assertEquals("\"The Captain\"", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(view.getFragmentManager().findFragmentById(R.id.flPhotoView) instanceof ImageFragment);
        // A single child in the frame shows the fragment was added once.
        assertEquals(1, ((FrameLayout) view.findViewById(R.id.flPhotoView)).getChildCount());

        // The system recreates a page from its arguments alone, after a rotation say, of a photo on screen.
        waitFor(() -> ((ImageFragment) view.getFragmentManager().findFragmentById(R.id.flPhotoView)).getBitmap() != null);
        // recreated builds a fresh fragment, which must load the photo again from its arguments
        // alone.
        Fragment restored = recreated(view.getFragmentManager().findFragmentById(R.id.flPhotoView));
        view.getFragmentManager().beginTransaction().replace(R.id.flPhotoView, restored).commitNow();
        waitFor(() -> ((ImageFragment) restored).getBitmap() != null);

        click(view.findViewById(R.id.imgSave));
        // Saving names the file after the fullName extra, with a jpg ending.
        File saved = new File(Environment.getExternalStorageDirectory(), "aces/team/Ana Cruz.jpg");
        waitFor(saved::exists);
        waitFor(() -> "Photo saved".equals(lastToast()));
    }
}
