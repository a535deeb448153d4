package ph.com.galneto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The login state and the ids of the pushes already shown, kept in shared preferences.
 */
public class SessionPrefs {

    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_REF_IDS = "ref_ids";

    private static SharedPreferences prefs() {
        return UtilsApp.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static Set<String> getRefIds() {
        // A copy: the set that getStringSet returns must not be changed.
        return new HashSet<>(prefs().getStringSet(KEY_REF_IDS, new HashSet<String>()));
    }

    public static void saveRefIds(Set<String> refIds) {
        prefs().edit().putStringSet(KEY_REF_IDS, refIds).apply();
    }

    public static void setLoggedIn() {
        prefs().edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }

    public static void clearSession() {
        prefs().edit().remove(KEY_LOGGED_IN).apply();
    }
}
