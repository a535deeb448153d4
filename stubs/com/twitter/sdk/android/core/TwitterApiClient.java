package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

/** Part of the Twitter Kit stand-in (see TwitterCore). */
public class TwitterApiClient {

    public AccountService getAccountService() {
        return new AccountService();
    }
}
