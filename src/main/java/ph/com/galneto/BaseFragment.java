package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;

import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Fragment base: whether the fragment can still touch its views, and what an expired session does.
 */
public class BaseFragment extends Fragment {

    public boolean isFragmentActive() {
        return isAdded() && !isDetached() && !isRemoving() && getView() != null;
    }

    public boolean isInvalidSessionError(ParseException e) {
        return e != null && e.getCode() == ParseException.INVALID_SESSION_TOKEN;
    }

    public boolean isSessionExpiredError(Exception e) {
        return e instanceof ParseException && isInvalidSessionError((ParseException) e);
    }

    /**
     * Logs out and closes the app's screens for the login screen, as the profile's logout does.
     */
    public void handleSessionExpired() {
        final Activity activity = getActivity();
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                SessionPrefs.clearSession();
                activity.finishAffinity();
                ActivityLogin.start(activity);
            }
        });
    }
}
