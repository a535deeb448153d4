/*
 * Drives the login screen end to end against the backend. Each test signs up a fresh account under
 * a nanoTime-based address and logs out so the screen starts with no user. It then enters
 * credentials through the type helper and checks where the screen leads: the main screen on
 * success, or field errors, toasts and the sign-up link on failure.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Both fields are set before the single click, so each call tests the pair exactly as given;
     * empty strings exercise the blank-field checks.
     */
    private static void type(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login.findViewById(R.id.tvLogin));
    }

    @Test
    public void aUserLogsInAndReachesMain() throws Exception {
        String email = "login" + System.nanoTime() + "@example.com";
        signUp(email);
        // Without this the sign-up session would still be current, and the later current-user
        // assertions would prove nothing about the login itself.
        ParseUser.logOut();
        ActivityLogin login = start(ActivityLogin.class, new Intent());

        type(login, email, "secret");

        waitFor(login::isFinishing);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, ParseUser.getCurrentUser().getEmail());
        // Success must also set the session preference, not only the backend user.
        assertTrue(login.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("logged_in", false));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreTold() throws Exception {
        String email = "login" + System.nanoTime() + "@example.com";
        signUp(email);
        ParseUser.logOut();
        ActivityLogin login = start(ActivityLogin.class, new Intent());

        type(login, "", "");
        assertEquals(login.getString(R.string.enter_email), lastToast());
        type(login, email, "");
        assertEquals(login.getString(R.string.enter_your_password), ((EditText) login.findViewById(R.id.etPassword)).getError().toString());

        type(login, email, "wrong");
        // The rejection arrives asynchronously, so the test waits for the toast rather than
        // asserting at once.
        waitFor(() -> lastToast().startsWith("Sorry!"));
        assertEquals(null, ParseUser.getCurrentUser());
        click(login.findViewById(R.id.tvSignUp));
        follow(login, ActivityRegister.class);
    }
}
