package timing.throttle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the timing.throttle library (not served): remembers in memory when each key was
 * last marked, so a check can be skipped while that span has not passed.
 */
public class ThrottleTimer {

    private static final Map<String, Long> checkedAt = new HashMap<>();

    public static synchronized boolean isThrottled(TimeUnit unit, long span, String key) {
        Long last = checkedAt.get(key);
        return last != null && System.currentTimeMillis() - last < unit.toMillis(span);
    }

    public static synchronized void markChecked(String key) {
        checkedAt.put(key, System.currentTimeMillis());
    }
}
