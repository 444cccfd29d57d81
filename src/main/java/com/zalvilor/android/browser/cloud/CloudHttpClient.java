package com.zalvilor.android.browser.cloud;

import c.ab;
import c.ac;
import c.ad;
import c.w;
import c.y;

import com.zalvilor.android.browser.log.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CloudHttpClient {
    private final String tag = CloudHttpClient.class.getSimpleName();
    private w jsonMediaType = w
            .a("application/json; charset=utf-8");

    private y client = null;

    public CloudHttpClient() {
        try {
            // 使用系统默认的证书校验和主机名校验
            y.a_2 clientBuilder = new y.a_2();
            clientBuilder
                    .c(true)
                    .a(false)
                    .b(false)
                    .a(15, TimeUnit.SECONDS)
                    .c(15, TimeUnit.SECONDS)
                    .b(15, TimeUnit.SECONDS);

            client = clientBuilder.c();
        } catch (Exception e) {
            // Any builder failure is rethrown unchecked, so it surfaces from the constructor and
            // from CloudControlManager.getInstance.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the body on status 200, "" on any other status, and null for a non-http URL, a null
     * response or any exception. Callers must tell null apart from "".
     */
    public String post(String url, Map<String, Object> headers, String params) {
        try {
            Logger.debug("url = " + url);
            Logger.debug("sendDataPost params==" + params);
            // The prefix check also accepts https URLs.
            if (url == null || !url.startsWith("http")) {
                return null;
            }

            ab.a_2 builder = new ab.a_2();

            if (headers != null && headers.size() > 0) {
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // String.valueOf turns a null header value into the text "null".
                    String value = String.valueOf(headers.get(key));
                    builder.b(key, value);
                }
            }

            // A body is attached only when params is non-empty.
            if (params != null && params.length() > 0) {
                builder = builder.a(ac.a(jsonMediaType, params));
            }

            ab request = builder.a(url).d();

            y client1 = client;
            ad resp = client1.a(request).b();
            String data = null;
            if (resp != null) {
                int statusCode = resp.c();
                Logger.debug("statusCode: " + statusCode);
                if (statusCode == 200) {
                    data = resp.h().g();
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
     * Unlike post, a non-200 status returns null here rather than "". The response is closed in
     * finally on every path.
     */
    public String get(String url, Map<String, Object> headers) {
        ad resp = null;
        try {
            Logger.debug("get url = " + url);
            ab.a_2 builder = new ab.a_2();
            if (url == null || !url.startsWith("http")) {
                return null;
            }

            if (headers != null && headers.size() > 0) {
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(headers.get(key));
                    builder.b(key, value);
                }
            }

            ab request = builder.a(url).d();

            y client1 = client;
            resp = client1.a(request).b();
            String data = null;
            if (resp != null) {
                int statusCode = resp.c();
                Logger.debug("http resp code = " + statusCode);
                if (statusCode == 200) {
                    data = resp.h().g();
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
