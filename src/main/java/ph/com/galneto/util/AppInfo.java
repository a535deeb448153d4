package ph.com.galneto.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

public class AppInfo {

    /**
     * The installed build number, or -1 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * A random name of the given number of letters and digits, e.g. "k3x9q" for 5.
     */
    public static String generateFileName(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < length; i++) {
            name.append(chars.charAt(random.nextInt(chars.length())));
        }
        return name.toString();
    }
}
