/*
 * Drives the fan sign, photo booth and photo preview screens against the backend and Robolectric's
 * storage, camera, package, connectivity and dialog shadows. Tests seed FansignBG, Fansign and
 * Photobooth rows with generated PNGs and start the activity. They then wait for Parse's
 * background work to set the pager's adapter and check the files written under external storage
 * and the intents started. ParseReset.failing makes chosen file downloads or class queries fail.
 * The hasLoaded flags in UtilsApp are cleared so the activity queries again rather than reusing an
 * earlier load.
 */
package ph.com.galneto;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseReset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;

import ph.com.galneto.adapter.FansignPagerAdapter;
import ph.com.galneto.photobooth.ActivityPhotoBooth;
import ph.com.galneto.photobooth.ActivityViewPhoto2;
import ph.com.galneto.photobooth.ViewCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FanSignAndBoothTest extends AppTestCase {

    /**
     * The screens write under aces/... in external storage, and the tests inspect those folders
     * through this helper.
     */
    private static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * The greeting is read from the pager adapter's private signText field by reflection, since
     * the test checks the adapter's text rather than a rendered view.
     */
    private static String greeting(ActivityFanSign fanSign) throws Exception {
        Field signText = FansignPagerAdapter.class.getDeclaredField("signText");
        signText.setAccessible(true);
        return (String) signText.get(((ViewPager) fanSign.findViewById(R.id.vpFansign)).getAdapter());
    }

    /**
     * The two seeded backgrounds are 30 and 50 px wide, so the bitmap width tells which one is
     * showing.
     */
    private static int backgroundWidth(ActivityFanSign fanSign) {
        return ((BitmapDrawable) ((ImageView) fanSign.findViewById(R.id.imgBg)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void theFanSignDownloadsGreetsTheFanAndSharesThePage() throws Exception {
        PhotoViewerTest.roomyStorage();
        clear("FansignBG", "Fansign");
        save("FansignBG", "photo", picture(30, 40));
        save("FansignBG", "photo", picture(50, 40));
        save("Fansign", "photo", picture(60, 100), "firstname", "Ana", "lastname", "Cruz");
        // The user carries both nickName and firstName; the greeting uses the nickname "Annie".
        signUp("fansign" + System.nanoTime() + "@example.com", "nickName", "Annie", "firstName", "Ana");

        ActivityFanSign fanSign = start(ActivityFanSign.class, new Intent());
        waitFor(() -> ((ViewPager) fanSign.findViewById(R.id.vpFansign)).getAdapter() != null);
        // Both backgrounds land in aces/.files/bg, and the fan sign is stored under its "firstname
        // lastname" with a .png suffix.
        assertEquals(2, external("aces/.files/bg").list().length);
        assertEquals("Ana Cruz.png", external("aces/.files/fansigns").list()[0]);
        assertEquals("Hi Annie! Thanks for the support.", greeting(fanSign));

        int first = backgroundWidth(fanSign);
        click(fanSign.findViewById(R.id.imgChangeBg));
        // A tap on change-background swaps to the other picture, which shows as a different width.
        assertTrue(first != backgroundWidth(fanSign));

        click(fanSign.findViewById(R.id.imgShare));
        Intent share = shadowOf(fanSign).getNextStartedActivity();
        assertEquals(ActivityViewPhoto2.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("fansign", false));
        // Sharing leaves the image in the imgByte preference for ActivityViewPhoto2 to read.
        assertTrue(UtilsApp.getPreference("imgByte", "").length() > 0);
    }

    @Test
    public void withoutAUserOrANetworkTheFanSignSaysSo() throws Exception {
        PhotoViewerTest.roomyStorage();
        clear("FansignBG", "Fansign");
        save("FansignBG", "photo", picture(30, 40));
        save("Fansign", "photo", picture(60, 100), "firstname", "Ana", "lastname", "Cruz");
        ActivityFanSign fanSign = start(ActivityFanSign.class, new Intent());
        waitFor(() -> ((ViewPager) fanSign.findViewById(R.id.vpFansign)).getAdapter() != null);
        // With no user signed up in this test, the greeting asks the fan to register.
        assertEquals("This is a fansign. Please register.", greeting(fanSign));

        // With no active network, a new start still fills the pager from the fan signs already on
        // disk.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityFanSign offline = start(ActivityFanSign.class, new Intent());
        assertNotNull(((ViewPager) offline.findViewById(R.id.vpFansign)).getAdapter());

        // Deleting the stored fan signs while still offline leaves nothing to show, and the screen
        // reports the missing connection in a dialog.
        for (File file : external("aces/.files/fansigns").listFiles()) {
            file.delete();
        }
        ActivityFanSign empty = start(ActivityFanSign.class, new Intent());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theFanSignGoesOnPastAFailedLastDownloadAndClosesOnAFailedQuery() throws Exception {
        PhotoViewerTest.roomyStorage();
        clear("FansignBG", "Fansign");
        ParseFile lostBackground = picture(30, 40);
        save("FansignBG", "photo", picture(50, 40));
        save("FansignBG", "photo", lostBackground);
        ParseFile lostFansign = picture(60, 100);
        save("Fansign", "photo", picture(60, 100), "firstname", "Ana", "lastname", "Cruz");
        save("Fansign", "photo", lostFansign, "firstname", "Bea", "lastname", "Reyes");
        // Only the second background and the second fan sign, the last of each, fail to download;
        // the earlier ones succeed.
        ParseReset.failing(RuntimeEnvironment.getApplication(), lostBackground.getName(), lostFansign.getName());
        ActivityFanSign fanSign = start(ActivityFanSign.class, new Intent());
        waitFor(() -> ((ViewPager) fanSign.findViewById(R.id.vpFansign)).getAdapter() != null);
        // The screen carries on with what did download: one background on disk and one page in the
        // pager.
        assertEquals(1, external("aces/.files/bg").list().length);
        assertEquals(1, ((ViewPager) fanSign.findViewById(R.id.vpFansign)).getAdapter().getCount());

        // Each query fails in turn, and the loaded flag is cleared each time so the new activity
        // queries again. Either failure closes the screen with the same toast.
        for (String failingQuery : new String[]{"classes/FansignBG", "classes/Fansign"}) {
            ParseReset.failing(RuntimeEnvironment.getApplication(), failingQuery);
            UtilsApp.hasLoadedFansigns = false;
            ActivityFanSign failed = start(ActivityFanSign.class, new Intent());
            waitFor(failed::isFinishing);
            assertEquals("Something went wrong! Please try again.", lastToast());
        }
    }

    @Test
    public void anUnmeasuredViewIsCapturedAtItsMeasuredSize() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("Hi Annie!");
        // The TextView was never measured or laid out, yet captureView still returns a bitmap with
        // a positive width.
        assertTrue(new ViewCapture(RuntimeEnvironment.getApplication(), view).captureView().getWidth() > 0);
    }

    @Test
    public void thePhotoBoothGoesOnPastAFailedLastFrameAndClosesOnAFailedQuery() throws Exception {
        PhotoViewerTest.roomyStorage();
        clear("Photobooth");
        ParseFile lostFrame = new ParseFile("frame2.png", Pictures.pngBytes(60, 80));
        save("Photobooth", "photo", new ParseFile("frame1.png", Pictures.pngBytes(60, 80)));
        save("Photobooth", "photo", lostFrame);
        // Only frame2's download fails, so the booth still shows the one frame that arrived.
        ParseReset.failing(RuntimeEnvironment.getApplication(), lostFrame.getName());
        UtilsApp.hasLoadedFrames = false;
        ActivityPhotoBooth booth = start(ActivityPhotoBooth.class, new Intent());
        ViewPager frames = (ViewPager) booth.findViewById(R.id.pager);
        waitFor(() -> frames.getAdapter() != null);
        assertEquals(1, frames.getAdapter().getCount());

        // When the Photobooth query itself fails, the booth finishes with a toast instead of
        // opening without frames.
        ParseReset.failing(RuntimeEnvironment.getApplication(), "classes/Photobooth");
        UtilsApp.hasLoadedFrames = false;
        ActivityPhotoBooth failed = start(ActivityPhotoBooth.class, new Intent());
        waitFor(failed::isFinishing);
        assertEquals("Something went wrong! Please try again.", lastToast());
    }

    @Test
    public void thePhotoBoothFramesTheCameraAndSnaps() throws Exception {
        PhotoViewerTest.roomyStorage();
        clear("Photobooth");
        save("Photobooth", "photo", new ParseFile("frame1.png", Pictures.pngBytes(60, 80)));
        save("Photobooth", "photo", new ParseFile("frame2.png", Pictures.pngBytes(60, 80)));
        // Registers a back camera as id 0 and a front camera as id 1; with two cameras the switch
        // button is shown.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        ActivityPhotoBooth booth = start(ActivityPhotoBooth.class, new Intent());
        // The surface callback is called by hand with a 480x640 texture so the booth opens its
        // camera.
        booth.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        ViewPager frames = (ViewPager) booth.findViewById(R.id.pager);
        waitFor(() -> frames.getAdapter() != null);
        assertEquals(2, frames.getAdapter().getCount());
        // Both frames are written to aces/.files/photobooth.
        assertEquals(2, external("aces/.files/photobooth").list().length);
        frames.setCurrentItem(1);
        // Page 1 is labelled "Frame: 1".
        assertEquals("Frame: 1", text(booth.getWindow().getDecorView(), R.id.tvFrameName));
        assertEquals(View.VISIBLE, booth.findViewById(R.id.btnSwitch).getVisibility());
        click(booth.findViewById(R.id.btnFlash));
        // After a tap the flash button shows the flash icon.
        assertEquals(R.drawable.icn_camera_flash, shadowOf(((ImageView) booth.findViewById(R.id.btnFlash)).getDrawable()).getCreatedFromResId());

        // The booth opened camera 1, the front one, and a tap on switch reopens camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(booth.findViewById(R.id.btnSwitch));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        booth.findViewById(R.id.btnSnap).performClick();
        // The snap finishes later, so the test polls with peek, which leaves the intent in place
        // for getNextStartedActivity to take.
        waitFor(() -> shadowOf(booth).peekNextStartedActivity() != null);
        Intent preview = shadowOf(booth).getNextStartedActivity();
        assertEquals(ActivityViewPhoto2.class.getName(), preview.getComponent().getClassName());
        // The preview is told where the photo went: its path ends with the final file name.
        assertTrue(preview.getStringExtra("path").endsWith(preview.getStringExtra("finalFileName")));
    }

    @Test
    public void theTakenPhotoIsSavedAndSharedToAnInstalledApp() throws Exception {
        PhotoViewerTest.roomyStorage();
        // The preview reads its image from the imgByte preference as Base64; here it is a 40x60
        // PNG.
        UtilsApp.putPreference("imgByte", Base64.encodeToString(Pictures.pngBytes(40, 60), Base64.DEFAULT));
        File photo = external("aces/photo/booth.jpg");
        photo.getParentFile().mkdirs();
        ActivityViewPhoto2 view = start(ActivityViewPhoto2.class, new Intent().putExtra("path", photo.getPath())
                .putExtra("filename", "booth").putExtra("finalFileName", "booth.jpg"));
        // The share row stays hidden until the photo is saved.
        assertEquals(View.GONE, view.findViewById(R.id.llShare).getVisibility());

        view.findViewById(R.id.imgSave).performClick();
        // Saving writes a non-empty file at the given path and reveals the share row.
        assertTrue(photo.length() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.llShare).getVisibility());

        // Without Instagram installed, sharing only shows a toast.
        view.onClickInstagramShare(null);
        assertEquals("App not found!. Make sure app is installed in your device.", lastToast());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is installed, the share intent targets it and carries a content Uri
        // from the app's file provider authority.
        shadowOf(view.getPackageManager()).installPackage(instagram);
        view.onClickInstagramShare(null);
        Intent share = shadowOf(view).getNextStartedActivity();
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("ph.com.galneto.ph.com.galneto.provider", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());

        // With no network, sharing stops at a "No Internet Connection" toast.
        shadowOf(view.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view.onClickInstagramShare(null);
        assertEquals("No Internet Connection", lastToast());

        view.findViewById(R.id.imgRetake).performClick();
        // Retake closes the preview.
        assertTrue(view.isFinishing());

        // A fan sign's preview loads from the saved file; closing before it shows is no crash.
        Robolectric.buildActivity(ActivityViewPhoto2.class, new Intent().putExtra("path", photo.getPath())
                .putExtra("fansign", true).putExtra("fileAddress", photo.getParent())).setup().destroy();
    }
}
