/*
 * Sends one feedback report for a URL as a GET with query parameters, to the endpoint from the
 * system property hoturl.feedback.url or a default. T is the current time in milliseconds, ID the
 * device id, W is "1" for good and "0" otherwise, and U is the URL's bytes passed through
 * Encoder.encode. The call returns nothing and the response or failure is only logged, and only in
 * debug mode.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;
import com.ralrobex.spaceplus.browser.independent.imageload.Encoder;
import com.ralrobex.spaceplus.browser.independent.imageload.HttpHelper;
import com.zalvilor.android.browser.util.DeviceUtil;

public class HotUrlReporter {
    private static final HttpHelper httpClient = new HttpHelper();

    static void reportFeedback(String url, boolean good) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("T", System.currentTimeMillis() + "");
        params.put("ID", DeviceUtil.getDeviceId());
        params.put("W", good ? "1" : "0");
        params.put("U", Encoder.encode(url.getBytes()));
        httpClient.getWithParams(System.getProperty("hoturl.feedback.url", "https://api.example/page.html"),
                params, new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (DebugLog.isDebugMode())
                            DebugLog.log("热门URL上报反馈结果: -------->>  " + response);
                    }

                    @Override
                    public void onFailure() {
                        if (DebugLog.isDebugMode())
                            DebugLog.log("============热门URL上报反馈失败============");
                    }
                });
    }
}
