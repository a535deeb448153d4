/*
 * Checks whether the whole input matches Android's built-in email address pattern.
 */
package ph.com.galneto.util;

import android.util.Patterns;

public class EmailUtils {

    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
