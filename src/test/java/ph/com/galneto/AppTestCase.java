package ph.com.galneto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests against the local Parse Server (started by backend/backend.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public abstract class AppTestCase {

    /** Each test has an application of its own: the libraries' singletons start afresh. */
    @After
    public void resetLibraries() throws Exception {
        // Parse's answers and their callbacks on the main thread all run within this test: one left
        // over would run while Robolectric sets up the next test. The idling also lets ButterKnife's
        // click debouncing take clicks again in the next test.
        waitFor(() -> ParseReset.idle() && shadowOf(Looper.getMainLooper()).isIdle());
        ParseReset.reset();
        ImageLoader.getInstance().destroy();
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** A tap, and what the main looper runs after it (ButterKnife takes one tap a frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; Parse answers from its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Deletes every row of these classes. */
    public static void clear(String... classNames) throws Exception {
        for (String className : classNames) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
            query.setLimit(1000);
            ParseObject.deleteAll(query.find());
        }
    }

    public static ParseObject save(String className, Object... keysAndValues) throws Exception {
        ParseObject object = ParseObject.create(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        object.save();
        return object;
    }

    /** A picture stored on the backend. */
    public static ParseFile picture(int width, int height) throws Exception {
        ParseFile file = new ParseFile("picture.png", Pictures.pngBytes(width, height));
        file.save();
        return file;
    }

    /** A new user, logged in. */
    public static ParseUser signUp(String email, Object... keysAndValues) throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("secret");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            user.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        user.signUp();
        return user;
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The activity that this one started next, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** The main screen showing one of its drawer pages, as a tap on that row does. */
    public static ActivityMain openPage(int position) {
        ActivityMain main = start(ActivityMain.class, new Intent());
        main.showPage(position);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The main screen showing a fragment that a page's pager holds. */
    public static ActivityMain showInMain(Fragment fragment) {
        ActivityMain main = start(ActivityMain.class, new Intent());
        main.getFragmentManager().beginTransaction().replace(R.id.lfPageContent, fragment).commitNow();
        return main;
    }

    /** The fragment as the system recreates it: from its arguments, written to a parcel and read back. */
    public static Fragment recreated(Fragment fragment) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(fragment.getArguments());
        parcel.setDataPosition(0);
        Bundle arguments = parcel.readBundle(fragment.getClass().getClassLoader());
        parcel.recycle();
        return Fragment.instantiate(fragment.getActivity(), fragment.getClass().getName(), arguments);
    }

    public static Fragment page(ActivityMain main) {
        return main.getFragmentManager().findFragmentById(R.id.lfPageContent);
    }

    /** A list, laid out tall enough to hold all its rows. */
    public static RecyclerView list(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window at 480x800 into target/screens/<name>.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
