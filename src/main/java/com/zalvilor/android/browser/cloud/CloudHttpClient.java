/*
 * Blocking OkHttp wrapper for the cloud-control calls. One client, built in the constructor with
 * fixed timeouts and redirects turned off, serves every request. post and get each add the
 * caller's headers, run the call synchronously and reduce the outcome to a string. Neither method
 * throws: failures come back as null, and a non-200 status as empty text from post but null from
 * get.
 */
package com.zalvilor.android.browser.cloud;

import com.zalvilor.android.browser.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CloudHttpClient {
    private final String tag = CloudHttpClient.class.getSimpleName();
    private MediaType jsonMediaType = MediaType
            .parse("application/json; charset=utf-8");

    private OkHttpClient client = null;

    public CloudHttpClient() {
        try {
            // 使用系统默认的证书校验和主机名校验
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Redirects are not followed, so a 3xx reply reaches post or get as a non-200 status.
            // Connect, write and read each allow 15 seconds, and retryOnConnectionFailure lets
            // OkHttp retry some connection-level failures on its own.
            clientBuilder
                    .retryOnConnectionFailure(true)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);

            client = clientBuilder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String post(String url, Map<String, Object> headers, String params) {
        try {
            Logger.debug("url = " + url);
            Logger.debug("sendDataPost params==" + params);
            // Any url starting with http, which includes https, passes; anything else, including
            // null, returns null before a request is built.
            if (url == null || !url.startsWith("http")) {
                return null;
            }

            Request.Builder builder = new Request.Builder();

            if (headers != null && headers.size() > 0) {
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // String.valueOf turns a null header value into the text null; addHeader keeps
                    // duplicate names rather than replacing them.
                    String value = String.valueOf(headers.get(key));
                    builder.addHeader(key, value);
                }
            }

            // Without a non-empty body the builder keeps OkHttp's default GET method, so this post
            // helper then issues a GET.
            if (params != null && params.length() > 0) {
                builder = builder.post(RequestBody.create(jsonMediaType, params));
            }

            Request request = builder.url(url).build();

            Response resp = client.newCall(request).execute();
            String data = null;
            if (resp != null) {
                int statusCode = resp.code();
                Logger.debug("statusCode: " + statusCode);
                // The body is read fully into memory before the response is closed.
                if (statusCode == 200) {
                    data = resp.body().string();
                    Logger.debug("response data:" + data);
                    resp.close();
                } else {
                    resp.close();
                    return "";
                }
            }
            return data;
        } catch (Exception e) {
            Logger.debug("Exception = " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike post, any non-200 status yields null, not empty text. The finally block closes the
     * response on every path, including after the body has been read.
     */
    public String get(String url, Map<String, Object> headers) {
        Response resp = null;
        try {
            Logger.debug("get url = " + url);
            Request.Builder builder = new Request.Builder();
            if (url == null || !url.startsWith("http")) {
                return null;
            }

            if (headers != null && headers.size() > 0) {
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(headers.get(key));
                    builder.addHeader(key, value);
                }
            }

            Request request = builder.url(url).build();

            resp = client.newCall(request).execute();
            String data = null;
            if (resp != null) {
                int statusCode = resp.code();
                Logger.debug("http resp code = " + statusCode);
                if (statusCode == 200) {
                    data = resp.body().string();
                    return data;
                }
            }

            return data;
        } catch (Exception e) {
            Logger.debug("Exception = " + e.toString());
            e.printStackTrace();
        } finally {
            if (resp != null) {
                resp.close();
            }
        }
        return null;
    }
}
