package com.parse;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;
import okhttp3.OkHttpClient;
import okio.Buffer;
import ph.com.galneto.R;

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

    /**
     * Parse set up again as the application does, but a request whose path ends with one of these
     * parts (a class's query, a file's name), or whose query holds it ("\"skip\":\"20\""), fails as on a
     * lost network, after the others answered.
     */
    public static void failing(Context context, String... parts) {
        reset();
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            String query = body.readUtf8();
            for (String part : parts) {
                if (chain.request().url().encodedPath().endsWith(part) || query.contains(part)) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                    throw new IOException("offline");
                }
            }
            return chain.proceed(chain.request());
        });
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_application_id))
                .clientKey(context.getString(R.string.parse_client_key))
                .server(context.getString(R.string.parse_server_url))
                .clientBuilder(client).maxRetries(0).build());
        // What the test saved or loaded before would come from the caches, not the network.
        ParseCorePlugins.getInstance().getFileController().clearCache();
        ParseQuery.clearAllCachedResults();
    }
}
