package com.twitter.sdk.android.core;

/**
 * Plain stand-in for Twitter Kit (a sign-in service, not served). There is no Twitter session
 * here, so every API call answers through Callback.failure.
 */
public class TwitterCore {

    private static final TwitterCore instance = new TwitterCore();

    public static TwitterCore getInstance() {
        return instance;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
