/*
 * Sends GET or form-encoded POST requests through one shared asynchronous client and turns each
 * answer into exactly one call on an HttpResultCallback. The library parses the body and calls the
 * onSuccess or onFailure overload that matches what it parsed. JsonHandler folds those overloads
 * into the callback's two methods.
 */
package com.melmelia.sdk.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Asynchronous JSON requests. A JSON object answer goes to onSuccessCall; any failure, or an
 * answer that is not a JSON object, goes to onErrorCall with its message.
 */
public class HttpAsyncUtils {
    /**
     * Every get and post goes through this one client.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, HttpResultCallback callback) {
        client.get(url, new JsonHandler(callback));
    }

    public static void post(String url, Map<String, String> params, HttpResultCallback callback) {
        // Each map entry becomes one form field of the request body.
        client.post(url, new RequestParams(params), new JsonHandler(callback));
    }

    private static class JsonHandler extends JsonHttpResponseHandler {
        private final HttpResultCallback callback;

        JsonHandler(HttpResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            callback.onSuccessCall(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            // A JSON array or a plain text body still counts as an error, with the body written
            // into the message.
            callback.onErrorCall("unexpected answer: " + response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            callback.onErrorCall("unexpected answer: " + responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Only the status code and the throwable's message are passed on, so status 500 with
            // message m reaches the callback as "500 m". The error body is dropped.
            callback.onErrorCall(statusCode + " " + throwable.getMessage());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            callback.onErrorCall(statusCode + " " + throwable.getMessage());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            callback.onErrorCall(statusCode + " " + throwable.getMessage());
        }
    }
}
