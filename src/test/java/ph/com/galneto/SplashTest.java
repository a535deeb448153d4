/*
 * Checks where ActivitySplashScreen goes next: with a signed-up user, the end of the splash video
 * starts ActivityMain and passes the "page" extra through unchanged, and without signing up, the
 * skip control leads to ActivityLogin; the splash finishes either way.
 */
package ph.com.galneto;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestCase {

    @Test
    public void theVideosEndOpensMainWithThePageForAUser() throws Exception {
        signUp("splash" + System.nanoTime() + "@example.com");
        ActivitySplashScreen splash = start(ActivitySplashScreen.class, new Intent().putExtra("page", "GAMES"));

        // The video's completion listener is called directly with a null player to stand for the
        // video reaching its end.
        shadowOf((VideoView) splash.findViewById(R.id.mvSplash)).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("GAMES", next.getStringExtra("page"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensLoginWithoutAUser() throws Exception {
        ActivitySplashScreen splash = start(ActivitySplashScreen.class, new Intent());

        click(splash.findViewById(R.id.tvSkipVideo));

        follow(splash, ActivityLogin.class);
        assertTrue(splash.isFinishing());
    }
}
