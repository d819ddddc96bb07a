/*
 * Lazily creates one shared instance holding a single OkHttpClient with 200-second connect, write
 * and read timeouts, plus the tag string that every MyAPICallingClass request carries.
 */
package com.cytario.safedine;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SharedHttpClient {
    static SharedHttpClient instance;
    public OkHttpClient client;
    public String TAG = "tag";

    public static SharedHttpClient getInstance() {
        if (instance == null) {
            instance = new SharedHttpClient();
        }
        return instance;
    }

    private SharedHttpClient() {
        initiateClient();
    }

    private void initiateClient() {
        // The client is built once; an existing one is kept.
        if (client != null) {
            return;
        }
        client = new OkHttpClient.Builder()
                .connectTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .build();
    }

}
