package com.zalvilor.android.browser.feedback.api;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a feedback message to the app's feedback endpoint. The code names no endpoint, so its URL
 * comes from the feedback.url system property; with none set, nothing is sent and submit fails.
 */
public class FeedbackService {

    private static final String FEEDBACK_URL = System.getProperty("feedback.url");

    /**
     * Posts the content and contact, with the app's package and version, as a form. Returns true
     * when the server took it (a 2xx answer); anything else throws, as the caller reads failure
     * from the exception.
     */
    public boolean submit(Context context, String content, String contact) throws IOException {
        if (FEEDBACK_URL == null) {
            throw new IOException("no feedback endpoint");
        }
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        String form = "content=" + URLEncoder.encode(content, "UTF-8")
                + "&contact=" + URLEncoder.encode(contact, "UTF-8")
                + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                + "&version=" + URLEncoder.encode(String.valueOf(version), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(FEEDBACK_URL).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("feedback not taken: HTTP " + code);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}
