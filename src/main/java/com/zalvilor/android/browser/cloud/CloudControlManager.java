/*
 * Lazily created singleton that asks the cloud-control server for one of two configs. Each fetch
 * builds a JSON body naming the config type and device language, adds JSON headers and a
 * time-stamped token, posts through CloudHttpClient and parses the reply into the matching bean.
 * Calls block on network I/O for up to the client's timeouts.
 */
package com.zalvilor.android.browser.cloud;

import android.text.TextUtils;
import android.util.Log;

import com.zalvilor.android.browser.privacy.CloudBean;
import com.zalvilor.android.browser.privacy.CloudParamBean;
import com.zalvilor.android.browser.privacy.PrivateBean;
import com.zalvilor.android.browser.privacy.PrivateResultBean;
import com.zalvilor.android.browser.util.Debug;
import com.zalvilor.android.browser.util.DeviceUtil;
import com.zalvilor.android.browser.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudControlManager {
    private static final String TAG = "CloudControlManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CloudControlManager instance;

    private CloudHttpClient httpClient = null;

    private CloudControlManager() {
        httpClient = new CloudHttpClient();
    }

    public static CloudControlManager getInstance() {
        if (instance == null) {
            synchronized (CloudControlManager.class) {
                if (instance == null) {
                    instance = new CloudControlManager();
                }
            }
        }

        return instance;
    }

    /**
     * The raw reply is null on a network failure and empty on a non-200 status; either is handed
     * straight to fromJson.
     */
    public PrivateBean fetchPrivateBrowserConfig() {
        String result = httpClient.post(CloudControlConstants.CLOUD_URL, buildHeaders(), buildRequestParams(CloudControlConstants.PRIVATE_BROWSER));
        if (Debug.isEnabled()) {
            Log.e(TAG, "独立浏览器 接口 服务器返回来的数据：" + result);
        }
        return JsonUtil.fromJson(result, PrivateBean.class);
    }

    public PrivateResultBean fetchCleanerConfig() {
        String result = httpClient.post(CloudControlConstants.CLOUD_URL, buildHeaders(), buildRequestParams(CloudControlConstants.CLEANER_BROWSER));
        if (Debug.isEnabled()) {
            Log.e(TAG, "Cleaner浏览器 接口 服务器返回来的数据：" + result);
        }
        return JsonUtil.fromJson(result, PrivateResultBean.class);
    }

    private Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<String, Object>(3);
        headers.put("Content-Type", "application/json");
        headers.put("token", buildToken());
        headers.put("Accept", "application/json");

        return headers;
    }

    /**
     * Format: millisecond timestamp, a colon, then the id and key joined with no separator, e.g.
     * 1234:ab for id a and key b. The token therefore changes with each call.
     */
    private String buildToken() {
        String app_id = "YOUR_APP_ID";
        String app_key = "YOUR_APP_KEY";
        long tmStamp = System.currentTimeMillis();
        return String.valueOf(tmStamp) + ":" + app_id + app_key;
    }

    /**
     * Only the two type names in CloudControlConstants are accepted. Null or any other value
     * returns null, and CloudHttpClient.post then sends no body, which leaves OkHttp's default GET
     * method.
     */
    private String buildRequestParams(String type) {
        if (type == null) {
            return null;
        }

        CloudBean cloudBean = new CloudBean();
        List<CloudParamBean> paramBeans = new ArrayList<>();
        CloudParamBean param = new CloudParamBean();
        if (TextUtils.equals(CloudControlConstants.PRIVATE_BROWSER, type)) {
            param.setType(type);
        } else if (TextUtils.equals(CloudControlConstants.CLEANER_BROWSER, type)) {
            param.setType(type);
        } else {
            return null;
        }

        param.setLanguage(DeviceUtil.getLanguage());
        paramBeans.add(param);
        cloudBean.setParameters(paramBeans);
        if (Debug.isEnabled()) {
            Log.d(TAG, "请求云控的参数 = " + JsonUtil.toJson(cloudBean));
        }

        return JsonUtil.toJson(cloudBean);
    }

}
