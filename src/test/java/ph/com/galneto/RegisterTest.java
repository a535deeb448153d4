/*
 * Tests the sign-up form. Fields are set directly and the register button is clicked; validation
 * reports a problem as a field error, a toast or both, and stops at the first failing field. The
 * full sign-up picks a player, a gender and a birthday through dialogs, then checks the created
 * user and the move to the main screen.
 */
package ph.com.galneto;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestCase {

    private static void set(ActivityRegister register, int id, String text) {
        ((TextView) register.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field shows no error, so a field the checks never reached reads as
     * null.
     */
    private static String error(ActivityRegister register, int id) {
        CharSequence error = ((EditText) register.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theChecksStopAtTheFirstBadField() throws Exception {
        ActivityRegister register = start(ActivityRegister.class, new Intent());
        // With every field empty the email check runs first, reporting both as a field error and
        // as a toast.
        click(register.findViewById(R.id.tvRegister));
        assertEquals(register.getString(R.string.enter_email), error(register, R.id.etEmail));
        assertEquals(register.getString(R.string.enter_email), lastToast());

        set(register, R.id.etEmail, "not-an-email");
        click(register.findViewById(R.id.tvRegister));
        assertEquals(register.getString(R.string.enter_a_valid_email), lastToast());

        set(register, R.id.etEmail, "fan@example.com");
        set(register, R.id.etPassword, "one");
        set(register, R.id.etConfirmPass, "two");
        click(register.findViewById(R.id.tvRegister));
        // The mismatch is reported on the confirmation field, and the username field stays without
        // error, which shows the checks stopped there.
        assertEquals(register.getString(R.string.passwords_do_not_match), error(register, R.id.etConfirmPass));
        assertEquals(null, error(register, R.id.etUsername));
    }

    @Test
    public void aFanSignsUpWithTheirPickedPlayerGenderAndBirthday() throws Exception {
        // With a single stored player, item 0 of the players' list is that player.
        clear("Players");
        save("Players", "lastname", "Reyes");
        ActivityRegister register = start(ActivityRegister.class, new Intent());
        String email = "register" + System.nanoTime() + "@example.com";
        set(register, R.id.etEmail, email);
        set(register, R.id.etPassword, "secret");
        set(register, R.id.etConfirmPass, "secret");
        set(register, R.id.etUsername, "fan");
        set(register, R.id.etFirstName, "Ana");
        set(register, R.id.etLastName, "Cruz");
        set(register, R.id.etNickName, "Annie");
        set(register, R.id.etLocation, "Manila");

        click(register.findViewById(R.id.tvFavPlayerDis));
        // The "Getting players..." progress dialog comes first; the players' list follows it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(register.findViewById(R.id.tvGenderDis));
        // Item 0 of the gender list is stored as MALE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(register.findViewById(R.id.tvBirthdateDis));
        // Accepting the date picker's default fills the field as two digits, two digits and four
        // digits, separated by slashes.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        String birthday = ((TextView) register.findViewById(R.id.tvBirthdateDis)).getText().toString();
        assertTrue(birthday, birthday.matches("\\d\\d/\\d\\d/\\d{4}"));

        click(register.findViewById(R.id.tvRegister));

        waitFor(register::isFinishing);
        // A new user is sent on to the main screen.
        assertEquals(ActivityMain.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals(email, user.getUsername());
        assertEquals("Reyes", user.getString("favoritePlayer"));
        assertEquals("MALE", user.getString("gender"));
        assertEquals("Annie", user.getString("nickName"));
    }
}
