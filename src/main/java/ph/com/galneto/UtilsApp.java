package ph.com.galneto;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers and shared state. The application context is set when the app starts.
 */
public class UtilsApp {

    public static final String FONT_REGULAR = "fonts/Regular.ttf";
    public static final String FONT_BOLD = "fonts/Bold.ttf";
    public static final String FONT_ROCKWELL = "fonts/Rockwell.ttf";
    public static final String FONT_ROCKWELL_BOLD = "fonts/Rockwell-Bold.ttf";

    // Team sync flags (players, coaches, staff, management) and the downloads' state.
    public static boolean hasSyncedPlayers, hasSyncedCoaches, hasSyncedStaff, hasSyncedManagement;
    public static boolean isReady, hasLoadedFansigns, isPhotoBoothOpen, hasLoadedFrames;

    // Lists handed to the event, news and history detail screens.
    public static List<ParseObject> cachedEvents, cachedNews, cachedHistory;

    private static final Pattern IMAGE_LINK =
            Pattern.compile("href\\s*=\\s*[\"']([^\"']+\\.jpe?g[^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final LruCache<String, Typeface> typefaces = new LruCache<>(8);
    private static Context appContext;

    static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A style word ("regular", "bold" or "") or an asset path of a font.
     */
    public static Typeface loadTypeface(String font) {
        String path = font.endsWith(".ttf") ? font : "bold".equalsIgnoreCase(font) ? FONT_BOLD : FONT_REGULAR;
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(appContext.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    /**
     * Sets the font to every TextView among the views; other views are left alone.
     */
    public static void applyFontStyle(String font, View... views) {
        Typeface typeface = loadTypeface(font);
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    public static void applyDefaultFont(TextView... views) {
        applyFontStyle(FONT_REGULAR, views);
    }

    public static void applyDefaultFont(List<? extends TextView> views) {
        applyFontStyle(FONT_REGULAR, views.toArray(new View[0]));
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * a : b = result : c, e.g. the width that keeps a screen's proportions at height c.
     */
    public static int proportionalValue(int a, int b, int c) {
        return a * c / b;
    }

    /**
     * a : b = c : result, e.g. the height that keeps an image's proportions at width c.
     */
    public static int inverseProportionalValue(int a, int b, int c) {
        return b * c / a;
    }

    /**
     * True with an active connection; offline, showMessage also tells the user.
     */
    public static boolean isOnline(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        if (!online && showMessage) {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
        return online;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Asks the image host for the rendition at the given width: ".../upload/x.jpg" becomes
     * ".../upload/w_200/x.jpg". Other URLs, null and "" come back unchanged.
     */
    public static String resizeCloudinaryUrl(String url, int width) {
        return url == null ? null : url.replace("upload/", "upload/w_" + width + "/");
    }

    /**
     * The .jpg/.jpeg links of an article, in page order.
     */
    public static ArrayList<String> extractImageUrls(String html) {
        ArrayList<String> urls = new ArrayList<>();
        Matcher matcher = IMAGE_LINK.matcher(html == null ? "" : html);
        while (matcher.find()) {
            urls.add(matcher.group(1));
        }
        return urls;
    }

    /**
     * The cache miss that a cache-then-network load reports before its network result, which
     * the load still awaits.
     */
    public static boolean isCacheMiss(Exception e) {
        return e instanceof ParseException && ((ParseException) e).getCode() == ParseException.CACHE_MISS;
    }

    public static void putPreference(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, defaultValue);
    }
}
