/*
 * Two smoke tests. The first shows that the app's own application class is running and that a
 * Parse row round-trips through the backend. The second pins the edge rules of small helpers.
 */
package ph.com.galneto;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.sample.carousel_library.FlingScroller;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import ph.com.galneto.util.DateUtils;
import ph.com.galneto.util.IntArrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BootTest extends AppTestCase {

    @Test
    public void theApplicationReachesTheBackend() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalnetoApplication);
        // The read goes back to the server by object id, so it checks the backend and not only the
        // local object.
        ParseObject saved = save("BootCheck", "word", "hello");

        ParseObject read = ParseQuery.getQuery("BootCheck").get(saved.getObjectId());

        assertEquals("hello", read.getString("word"));
    }

    @Test
    public void theLeafRulesHold() {
        // An empty array does not count as all zero; only a non-empty array of zeros does.
        assertFalse(IntArrays.isAllZero(new int[0]));
        assertTrue(IntArrays.isAllZero(new int[]{0, 0}));
        // A date written in another format gives null rather than an exception.
        assertNull(DateUtils.parse("MM/dd/yyyy", "March 5, 1990"));

        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        scroller.fling(2400f);
        // A 2400 px/s fling is still moving at 999 ms and has stopped by 1001 ms, which pins its
        // length to about one second.
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertTrue(scroller.computeScrollOffset());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2));
        assertFalse(scroller.computeScrollOffset());
    }
}
