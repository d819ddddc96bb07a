/*
 * Wraps one OkHttp request on the shared client. A constructor chooses the body and method,
 * addHeader and addUrlEncodedParam add to it, and getResponse sends it asynchronously. The reply
 * is parsed as JSON, with an array wrapped under "arrayResponse". The listener gets onResponse for
 * codes 200 and 206, or onError otherwise, followed by onFinish. Every listener call is posted to
 * the main Looper, so callers may touch views inside them.
 */
package com.cytario.safedine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One OkHttp request. Every instance shares SharedHttpClient's client and tags its request with its
 * TAG, so all calls carry the same tag.
 */
public class MyAPICallingClass {
    private final Request.Builder requestBuilder;
    /**
     * Media type for the JSON body built from push in the PUT/POST constructor.
     */
    final public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public OkHttpClient client;
    /**
     * Set only by the POST form constructor; getResponse checks that it is non-null to decide
     * whether to attach the collected fields as a POST body.
     */
    private FormBody.Builder formBuilder;

    private void initiateClient() {
        client = SharedHttpClient.getInstance().client;
    }

    public MyAPICallingClass(final String url) {
        initiateClient();
        requestBuilder = new Request.Builder().url(url).tag(SharedHttpClient.getInstance().TAG);
    }

    /**
     * Each key becomes a multipart form part. A key containing "file" anywhere, such as
     * "profile_file" or even "profile", is read as a path and sent as an image/jpeg part named
     * after the file, so /sdcard/a.jpg is sent as a.jpg.
     */
    public MyAPICallingClass(final String url, JSONObject json) {
        initiateClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if (key.contains("file")) {
                    String filePath = json.getString(key);
                    File file = new File(filePath);
                    multipartBuilder.addFormDataPart(key, file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
                } else {
                    multipartBuilder.addFormDataPart(key, json.getString(key));
                }
            } catch (JSONException e) {
                // A key whose value getString rejects is printed and skipped; the other parts are
                // still added.
                e.printStackTrace();
            }
        }
        requestBuilder = new Request.Builder().post(multipartBuilder.build()).url(url).tag(SharedHttpClient.getInstance().TAG);
    }

    /**
     * POST gets an empty form that addUrlEncodedParam fills and getResponse attaches; any other
     * method value yields a DELETE with no body.
     */
    public MyAPICallingClass(String url, ApiMethodEnum method) {
        initiateClient();
        if (ApiMethodEnum.POST == method) {
            formBuilder = new FormBody.Builder();
            requestBuilder = new Request.Builder().tag(SharedHttpClient.getInstance().TAG).url(url);
        } else {
            requestBuilder = new Request.Builder().tag(SharedHttpClient.getInstance().TAG).url(url).delete();
        }
    }

    /**
     * push is sent as a JSON body, as a PUT only when method is PUT and as a POST for every other
     * value.
     */
    public MyAPICallingClass(String url, ApiMethodEnum method, String push) {
        initiateClient();
        RequestBody body = RequestBody.create(push, JSON);
        if (method == ApiMethodEnum.PUT) {
            requestBuilder = new Request.Builder().url(url).tag(SharedHttpClient.getInstance().TAG).put(body);
        } else {
            requestBuilder = new Request.Builder().url(url).tag(SharedHttpClient.getInstance().TAG).post(body);
        }
        Log.d("Payload", push);
    }

    public void addHeader(final String string, String token) {
        requestBuilder.addHeader(string, token);
    }

    /**
     * Usable only on instances made with the POST form constructor, the only one that creates
     * formBuilder.
     */
    public void addUrlEncodedParam(final String key, String value) {
        formBuilder.add(key, value);
    }

    public void getResponse(final MyAPICallingClassListener myAPICallingClassListener) {
        Request request = null;
        // With a form, the request becomes a POST of the url-encoded fields, even when none were
        // added; otherwise the builder is used as the constructor left it.
        if (formBuilder != null) {
            request = requestBuilder.post(formBuilder.build()).build();
        } else {
            request = requestBuilder.build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported with code -1 and a fixed message, and onFinish is
                // posted after it, so both run on the main Looper in that order.
                new Handler(Looper.getMainLooper()).post(() -> myAPICallingClassListener.onError("Internet connection appears to be offline.", -1));
                new Handler(Looper.getMainLooper()).post(myAPICallingClassListener::onFinish);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory as a String before any parsing.
                String serverResponse = new String(response.body().bytes());
                JSONObject json = null;
                try {
                    Log.e("Response", serverResponse);
                    Object parsedValue = new JSONTokener(serverResponse).nextValue();
                    // A top-level array is wrapped so listeners always receive an object
                    if (parsedValue instanceof JSONArray) {
                        json = new JSONObject();
                        // The raw array text is stored, not the parsed array, so callers parse it
                        // again.
                        json.put("arrayResponse", serverResponse);
                    } else if (parsedValue instanceof JSONObject) {
                        json = new JSONObject(serverResponse);
                    } else {
                        // Plain text such as an HTML page is read leniently as a string; it is no
                        // JSON object or array either.
                        throw new JSONException("Value " + parsedValue + " is not a JSON object or array");
                    }
                    int responseCode = response.code();
                    // Only 200 and 206 count as success; any other status, even another 2xx, goes
                    // to onError.
                    if (responseCode == 200 || responseCode == 206) {
                        JSONObject finalJson = json;
                        new Handler(Looper.getMainLooper()).post(() -> myAPICallingClassListener.onResponse(finalJson));
                    } else {
                        // A one-element array gives the lambda a final holder. The message comes
                        // from error_description, else from message, else stays empty, so a 404
                        // with {"message":"Not found"} yields onError("Not found", 404).
                        String[] error = {""};
                        if (json.has("error_description")) {
                            error[0] = json.getString("error_description");
                        } else if (json.has("message")) {
                            error[0] = json.getString("message");
                        }
                        new Handler(Looper.getMainLooper()).post(() -> myAPICallingClassListener.onError(error[0], responseCode));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    // A body that isn't a JSON object or array is reported with code 0.
                    new Handler(Looper.getMainLooper()).post(() -> myAPICallingClassListener.onError(message, 0));
                }
                // Posted after the result or error has been posted, so it runs after that callback
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(myAPICallingClassListener::onFinish);
            }
        });
    }
}
