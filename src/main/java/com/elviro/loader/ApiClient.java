/*
 * Fetches the ad control settings. requestAdControl posts the device parameters as JSON, decodes
 * the reply with XorCodec and parses it into a Result. On success it caches the still-encoded text
 * in ControlPrefs. Along the way it fills a Crashlytics Answers custom event with the outcome or
 * exception message. postRequest is the blocking HTTP helper, and execute hands work to one shared
 * background thread.
 */
package com.elviro.loader;

import android.content.Context;

import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.elviro.i.APIConstant;
import com.elviro.i.ApiParams;
import com.elviro.i.Result;
import com.elviro.storage.ControlPrefs;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiClient {
    /**
     * One thread serves all submitted runnables, so they run one after another in submission
     * order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Result requestAdControl(Context context) {
        CustomEvent event = new CustomEvent("requestAdCloudCtrol");
        // Starts as "none" and is overwritten with the exception message if any step throws.
        event.putCustomAttribute("exception", "none");
        Result adControl = null;
        try {
            // The system property adcontrol.url, when set, replaces the default endpoint, and
            // 10000 ms is used for both connect and read timeouts. The call blocks and uses the
            // network, so it must run off the main thread, for example through execute.
            String encoded = postRequest(System.getProperty("adcontrol.url", APIConstant.obj), ApiParams.create(context).toJson(), 10000);
            // encoded is never null, because postRequest returns "" on failure or a non-200
            // status. Decoding "" gives "", which Gson parses to null, so that path records
            // "fail".
            String json = XorCodec.xorDecode(encoded.getBytes());
            adControl = new Gson().fromJson(json, Result.class);
            DebugLog.logMessage("Request", json);
            if (adControl != null) {
                // Caches the encoded form, not the decoded JSON, so readers of the cache must
                // decode it again.
                ControlPrefs.Companion.getInstance(context).setCachedJson(encoded);
                event.putCustomAttribute("result", "suceess");
            } else {
                event.putCustomAttribute("result", "fail");
            }
        } catch (Exception e) {
            event.putCustomAttribute("exception", e.getMessage());
            DebugLog.logMessage("Request", e.getMessage());
        }
        // Null when the request, decoding or parsing did not yield a Result.
        return adControl;
    }

    /**
     * Returns the response body for HTTP 200, its lines joined with no separators because readLine
     * strips terminators. Any other status or an I/O failure gives "", with the exception printed
     * rather than thrown.
     */
    public static String postRequest(String address, String body, int timeoutMillis) {
        String response = "";
        try {
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(timeoutMillis);
            conn.setConnectTimeout(timeoutMillis);

            //设置请求方式为POST
            conn.setRequestMethod("POST");
            //设置允许输入输出
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream out = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(body);
            writer.flush();
            // Closing the writer finishes sending the body; the response code is read only after
            // that.
            writer.close();
            out.close();
            // 接受返回的内容
            if (conn.getResponseCode() == 200) {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                response = sb.toString();
            }
            conn.disconnect();
            return response;
        } catch (UnsupportedEncodingException | ProtocolException | MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
