/*
 * Checks that both fields are filled, then logs in with Parse in the background. On success it
 * records the logged-in flag, opens the main screen and closes itself; on failure it shows Parse's
 * message. Sign-up runs in a separate screen opened from here.
 */
package ph.com.galneto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Email and password login; sign-up makes the email the username. Success opens the main screen.
 */
public class ActivityLogin extends AppCompatActivity {

    private EditText etEmail;
    private EditText etPassword;

    /**
     * Static entry point that BaseFragment's session-expiry path calls after finishing the app's
     * other screens.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // Any style word other than "bold" loads the regular font, which is cached after its first
        // load.
        UtilsApp.applyFontStyle("regular", etEmail, etPassword);

        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        findViewById(R.id.tvSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen stays open under the register screen, so back returns here.
                startActivity(new Intent(ActivityLogin.this, ActivityRegister.class));
            }
        });
    }

    private void attemptLogin() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        // An empty message means both fields passed. The email is checked first, so at most one
        // field gets an error mark per attempt.
        String errorMessage = "";
        if (TextUtils.isEmpty(email)) {
            errorMessage = getString(R.string.enter_email);
            etEmail.setError(errorMessage);
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = getString(R.string.enter_your_password);
            etPassword.setError(errorMessage);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        // The email is used as the Parse username.
        ParseUser.logInInBackground(email, password, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e == null) {
                    SessionPrefs.setLoggedIn();
                    startActivity(new Intent(ActivityLogin.this, ActivityMain.class));
                    // Finishing removes the login screen from the back stack, so back from the
                    // main screen doesn't return to it.
                    finish();
                } else {
                    Toast.makeText(ActivityLogin.this, "Sorry! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
