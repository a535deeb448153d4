package ph.com.galneto;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: launches the app as its host would, from the manifest's launcher activity, and
 * follows it to the screen that waits for the user, writing each screen to target/screens and
 * printing its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void startsAtTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(screen);

        // The host's player can't play the placeholder intro: the splash moves on after its error timer.
        shadowOf((VideoView) screen.findViewById(R.id.mvSplash)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        screen = follow(screen, ActivityLogin.class);
        show(screen);
        assertEquals(ActivityLogin.class, screen.getClass());
    }

    private static void show(Activity screen) throws Exception {
        System.out.println(screen.getClass().getSimpleName() + " -> " + screenshot(screen, screen.getClass().getSimpleName()));
        System.out.println("  " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
