package com.twitter.sdk.android.core;

/** Part of the Twitter Kit stand-in (see TwitterCore). */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
