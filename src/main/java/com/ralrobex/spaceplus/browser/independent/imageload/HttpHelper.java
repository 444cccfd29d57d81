/*
 * Sends asynchronous form POST and query-string GET requests through one shared OkHttpClient. The
 * client is created on first use with 4-second connect, read and write timeouts. Callers fill a
 * RequestParams map, pass it to post or getWithParams, and get back the Call, which can be
 * cancelled. OkHttp runs the request on its own thread. onSuccess, which receives the whole body
 * as a string, or onFailure is then reposted to a Handler created when this class loads.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that first loads
     * this class. Every callback runs on that thread.
     */
    private static final Handler mainHandler = new Handler();

    public interface HttpCallback {

        /**
         * 请求成功时回调
         *
         * @param result 响应内容
         */
        void onSuccess(String result);

        /**
         * 网络请求失败时回调
         */
        void onFailure();
    }

    /**
     * volatile together with the synchronized getter means all requests share a single client and
     * its connection pool.
     */
    private static volatile OkHttpClient httpClient;

    public HttpHelper() {
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .writeTimeout(4, TimeUnit.SECONDS)
                    .readTimeout(4, TimeUnit.SECONDS)
                    .connectTimeout(4, TimeUnit.SECONDS)
                    .followSslRedirects(true)
                    .build();
        }

        return httpClient;
    }

    public static class RequestParams {

        /**
         * put drops any pair whose key or value is null. A repeated key replaces the earlier
         * value.
         */
        private final HashMap<String, String> params = new HashMap<>(0);

        public void put(String key, String value) {
            if (key == null || value == null) {
                return;
            }

            params.put(key, value);
        }
    }

    public Call post(String url, RequestParams params, final HttpCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Null params produce an empty form body, not a failure.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(formBuilder.build())
                .build();

        Call httpCall = getHttpClient().newCall(request);
        // Unlike getWithParams, this path calls the callback without a null check, so post needs a
        // non-null callback.
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on OkHttp's thread, because reading is blocking I/O, and
                // string() closes it. The status code is not checked, so a non-2xx response also
                // reaches onSuccess.
                final String json = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(json);
                    }
                });
            }
        });

        return httpCall;
    }

    public Call getWithParams(final String url, RequestParams requestParams, final HttpCallback callback) {

        String parameterStr = buildQuery(requestParams);
        // buildQuery returns either "" or a string beginning with '?'. It is appended to url
        // unchanged.
        String sendUrl = url + parameterStr;
        if (DebugLog.isDebugMode()) {
            DebugLog.log(sendUrl);
        }

        Request request = new Request.Builder()
                .url(sendUrl)
                .get()
                .build();

        Call httpCall = getHttpClient().newCall(request);
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null callback is allowed here, and the response is then closed unread.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    final String json = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(json);
                        }
                    });
                } else {
                    response.close();
                }
            }
        });

        return httpCall;
    }

    private static String buildQuery(RequestParams requestParams) {
        String parameterStr = "";

        if (requestParams != null && !requestParams.params.isEmpty()) {
            StringBuilder queryData = new StringBuilder();
            queryData.append("?");
            for (Map.Entry<String, String> entry : requestParams.params.entrySet()) {
                // Pairs are encoded and joined in HashMap order. For example, {a=1, b=2} becomes
                // "?a=1&b=2" once the trailing '&' is dropped. Null or empty params give "".
                queryData.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
            // With at least one pair, the builder always ends in '&'. Removing the last character
            // strips it.
            if (queryData.length() > 0) {
                queryData.deleteCharAt(queryData.length() - 1);
            }
            parameterStr = queryData.toString();
        }

        return parameterStr;
    }

}
