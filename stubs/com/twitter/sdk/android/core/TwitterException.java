package com.twitter.sdk.android.core;

/** Part of the Twitter Kit stand-in (see TwitterCore). */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
