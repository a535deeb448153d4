package ph.com.galneto;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity base with the checks that asynchronous callbacks make before touching the screen.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isNetworkConnected() {
        return UtilsApp.isOnline(this, false);
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
