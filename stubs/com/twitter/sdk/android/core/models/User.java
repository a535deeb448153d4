package com.twitter.sdk.android.core.models;

/** Part of the Twitter Kit stand-in (see TwitterCore). */
public class User {
    public String name;
    public String screenName;
    public String profileImageUrl;
}
