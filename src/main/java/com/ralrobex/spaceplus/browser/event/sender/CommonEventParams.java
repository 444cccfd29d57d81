/*
 * Adds the fields shared by every event to an event's Bundle: network type, time, version and
 * entrance.
 */
package com.ralrobex.spaceplus.browser.event.sender;

import android.os.Bundle;

public class CommonEventParams {

    public static String appVersion;
    public static String entrance = "1";

    private String eventTime;
    public String netType;
    /**
     * appVersion is copied when the object is created, so it must be set before events are sent
     * for the version to appear in them.
     */
    public String version = appVersion;

    public void fillBundle(Bundle bundle) {
        if (bundle != null){
            bundle.putString("net", netType);
            bundle.putString("time",eventTime);
            bundle.putString("ver",version);
            bundle.putString("entrance", entrance);
        }
    }


}
