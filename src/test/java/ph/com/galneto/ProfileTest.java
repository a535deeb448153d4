/*
 * Tests the profile, edit, photo and about pages of the main activity. Most tests sign up a user
 * with profile fields, open the page and act on its views. They check the stored user only after a
 * fetch, since the app saves to the backend and the local copy may be stale. Logout tests check
 * that the user, the local notification entities and the session preference are all cleared and
 * that login opens.
 */
package ph.com.galneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.parse.ParseUser;
import com.sample.dialog.PicModeSelectorDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ph.com.galneto.entity.NotificationEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    @Test
    public void theProfileShowsTheUserAndLogsOut() throws Exception {
        signUp("profile" + System.nanoTime() + "@example.com", "firstName", "Ana", "lastName", "Cruz",
                "birthDate", "01/02/1990", "location", "Manila", "gender", "FEMALE");
        // Marks the session as logged in, so the test can later see the key removed.
        SessionPrefs.setLoggedIn();
        // One local notification makes the badge read 1.
        new NotificationEntity("title", "details", "", new java.util.Date()).save();
        ActivityMain main = openPage(ActivityMain.pageProfile);

        assertEquals("Ana Cruz", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Manila", ((TextView) main.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvNotifCount)).getText().toString());

        click(main.findViewById(R.id.tvLogout));
        waitFor(() -> ParseUser.getCurrentUser() == null && main.isFinishing());
        follow(main, ActivityLogin.class);
        assertEquals(0, NotificationEntity.count(NotificationEntity.class));
        // Logout removes the key altogether rather than setting it to false.
        assertFalse(main.getSharedPreferences("session", Context.MODE_PRIVATE).contains("logged_in"));
    }

    @Test
    public void aLogoutAnsweredAfterThePageIsGoneStillOpensLogin() throws Exception {
        signUp("leave" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageProfile);

        main.findViewById(R.id.tvLogout).performClick();
        // Removes the page before the logout answer arrives; the activity must still finish and
        // open login.
        main.getFragmentManager().beginTransaction().remove(page(main)).commitNow();
        waitFor(() -> ParseUser.getCurrentUser() == null && main.isFinishing());
        follow(main, ActivityLogin.class);
    }

    @Test
    public void withoutAUserTheProfileSendsToLogin() throws Exception {
        // No sign-up here, so there is no current user.
        ActivityMain main = openPage(ActivityMain.pageProfile);

        follow(main, ActivityLogin.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void editSavesTheProfileAndCloses() throws Exception {
        signUp("edit" + System.nanoTime() + "@example.com", "firstName", "Ana", "lastName", "Cruz", "nickName", "Annie",
                "birthDate", "01/02/1990", "location", "Manila", "gender", "FEMALE", "favoritePlayer", "Reyes");
        ActivityMain main = openPage(ActivityMain.pageProfile);
        click(main.findViewById(R.id.tvEdit));
        ActivityUpdateProfile edit = follow(main, ActivityUpdateProfile.class);
        // Waits for the form to show, which happens once the user's data has loaded.
        waitFor(() -> edit.findViewById(R.id.rlParent).isShown());
        assertEquals("Annie", ((TextView) edit.findViewById(R.id.etNickName)).getText().toString());

        ((TextView) edit.findViewById(R.id.etLocation)).setText("Cebu");
        click(edit.findViewById(R.id.tvRegister));

        waitFor(edit::isFinishing);
        // Fetched again so the value comes from the server, not from the local object.
        ParseUser.getCurrentUser().fetch();
        assertEquals("Cebu", ParseUser.getCurrentUser().getString("location"));
    }

    @Test
    public void thePhotoIsChosenFromTheGalleryCroppedAndSaved() throws Exception {
        signUp("photo" + System.nanoTime() + "@example.com");
        ActivityMain main = openPage(ActivityMain.pageProfile);
        click(main.findViewById(R.id.imgProfile));
        PicModeSelectorDialog dialog = (PicModeSelectorDialog) main.getFragmentManager().findFragmentByTag("picModeSelector");
        // Item 1 of the mode dialog is the gallery choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityImageCrop.class.getName(), crop.getComponent().getClassName());
        assertEquals("action-gallery", crop.getStringExtra("ACTION"));

        ActivityImageCrop cropper = start(ActivityImageCrop.class, crop);
        Intent pick = shadowOf(cropper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/picture/1");
        shadowOf(cropper.getContentResolver()).registerInputStream(picture, Pictures.png(40, 20));
        // Hands the cropper a 40 by 20 picture as the gallery result.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        waitFor(cropper::isFinishing);
        ParseUser.getCurrentUser().fetch();
        android.graphics.Bitmap saved = Pictures.decode(ParseUser.getCurrentUser().getParseFile("photo").getData());
        // The 40 by 20 input comes back 20 by 20, a square on its shorter side.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // The mode dialog fragment has no dialog left, so choosing closed it.
        assertNull(dialog.getDialog());
    }

    @Test
    public void aboutShowsTheVersionAndRatesTheApp() throws Exception {
        ActivityMain main = openPage(ActivityMain.pageAbout);

        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tvVersionName)).getText().toString());
        click(main.findViewById(R.id.btnRateApp));
        // Rating opens the market details link for the app's package.
        assertEquals("market://details?id=ph.com.galneto", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
