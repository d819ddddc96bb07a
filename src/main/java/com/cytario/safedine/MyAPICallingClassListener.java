/*
 * Callbacks that getResponse posts to the main thread: onResponse or onError, then onFinish.
 */
package com.cytario.safedine;

import org.json.JSONObject;

public interface MyAPICallingClassListener {
    void onResponse(JSONObject object);

    void onError(String errorResponse, int code);

    void onFinish();
}
