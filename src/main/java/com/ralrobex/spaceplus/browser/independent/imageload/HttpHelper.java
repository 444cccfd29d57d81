package com.ralrobex.spaceplus.browser.independent.imageload;

import android.net.Uri;
import android.os.Handler;

import c.ab;
import c.ad;
import c.y;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpHelper {

    /**
     * Bound to the Looper of the thread that first loads this class. That thread needs a Looper,
     * or class initialization fails. Every callback is posted here.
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

    private static volatile y httpClient;

    public HttpHelper() {
    }

    /**
     * Synchronized lazy init, so all requests share one client built with the 4-second values.
     */
    private static synchronized y getHttpClient() {
        if (httpClient == null) {
            httpClient = new y.a_2()
                    .c(4, TimeUnit.SECONDS)
                    .b(4, TimeUnit.SECONDS)
                    .a(4, TimeUnit.SECONDS)
                    .b(true)
                    .c();
        }

        return httpClient;
    }

    public static class RequestParams {

        private final HashMap<String, String> params = new HashMap<>(0);

        public void put(String key, String value) {
            // A null key or value is dropped silently. A repeated key keeps the last value.
            if (key == null || value == null) {
                return;
            }

            params.put(key, value);
        }
    }

    public c.e get(String url, RequestParams params, final HttpCallback callback) {
        c.r.a_2 formBuilder = new c.r.a_2();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                formBuilder.a(entry.getKey(), entry.getValue());
            }
        }

        ab request = new ab.a_2()
                .a(url)
                .a(formBuilder.a())
                .d();

        c.e httpCall = getHttpClient().a(request);
        // callback must not be null here, because both paths call it on the handler thread.
        httpCall.a(new c.f() {
            @Override
            public void a(c.e call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void a(c.e call, ad response) throws IOException {
                // The response text is read before posting, so only the String goes to the handler
                // thread.
                final String json = response.h().g();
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

    public c.e getWithParams(final String url, RequestParams requestParams, final HttpCallback callback) {

        String parameterStr = buildQuery(requestParams);
        // The query is appended as is, so url should not already contain a '?'.
        String sendUrl = url + parameterStr;
        if (DebugLog.isDebugMode()) {
            DebugLog.log(sendUrl);
        }

        ab request = new ab.a_2()
                .a(sendUrl)
                .a()
                .d();

        c.e httpCall = getHttpClient().a(request);
        httpCall.a(new c.f() {
            @Override
            public void a(c.e call, IOException e) {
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
            public void a(c.e call, ad response) throws IOException {
                if (callback != null) {
                    final String json = response.h().g();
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
            if (queryData.length() > 0) {
                queryData.deleteCharAt(queryData.length() - 1);
            }
            parameterStr = queryData.toString();
        }

        return parameterStr;
    }

}
