package com.parse;

/** Lets a test end Parse's setup, so the next test's application initialises it afresh. */
public class ParseReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
