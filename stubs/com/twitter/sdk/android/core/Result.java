package com.twitter.sdk.android.core;

/** Part of the Twitter Kit stand-in (see TwitterCore). */
public class Result<T> {

    public T data;
}
