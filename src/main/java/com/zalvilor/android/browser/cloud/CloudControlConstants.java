/*
 * Holds the cloud-control endpoint and the two request type names. The endpoint is read once, at
 * class load, from the cloud.url system property, with a built-in fallback.
 */
package com.zalvilor.android.browser.cloud;

public class CloudControlConstants
{
    
    /**
     * 云控请求url
     */
    public static final String CLOUD_URL = System.getProperty("cloud.url", "https://cloudcontrol.example/api/v1/clouds");


    /**
     * 独立浏览器
     */
    public static final String PRIVATE_BROWSER = "privateBrowser";
    
    /**
     * Cleaner浏览器
     */
    public static final String CLEANER_BROWSER = "cleanerBrowser";

}
