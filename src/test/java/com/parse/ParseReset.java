package com.parse;

import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

/** Lets a test end Parse's setup, so the next test's application initialises it afresh. */
public class ParseReset {
    /** Whether Parse's threads have finished their work, so none of it runs into the next test. */
    public static boolean idle() {
        return idle(Task.BACKGROUND_EXECUTOR) && idle(ParseRequest.NETWORK_EXECUTOR);
    }

    private static boolean idle(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
