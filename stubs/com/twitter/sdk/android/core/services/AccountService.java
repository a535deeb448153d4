package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

/** Part of the Twitter Kit stand-in (see TwitterCore): no session, so the call fails. */
public class AccountService {

    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Call<User>() {
            @Override
            public void enqueue(Callback<User> callback) {
                callback.failure(new TwitterException("No Twitter session"));
            }
        };
    }
}
