/*
 * Measures each foreground session and reports its length in milliseconds. startTracking registers
 * a ForegroundMonitor listener that stamps startTime on entering the foreground. On leaving the
 * foreground it sends an AppUseTimeReport carrying the elapsed time as a string.
 */
package com.ralrobex.spaceplus.browser.event.app;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;

public class AppUseTimeReport extends BaseEvent {

    /**
     * Shared by all listeners; it stays 0 until the first foreground event and is not reset after
     * a report.
     */
    private static long startTime;

    public String useTime;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("eventname","space_time");
        bundle.putString("usetime",useTime);
        return bundle;
    }

    /**
     * 开始计时
     */
    public static void startTracking(){
        ForegroundMonitor.addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground){
                    startTime = System.currentTimeMillis();
                }else {
                    // A background event before any foreground start has no start time to measure
                    // from, so nothing is sent.
                    if(startTime == 0){
                        return;
                    }
                    long endTime = System.currentTimeMillis();
                    // For example, foreground at 1,000 ms and background at 61,000 ms gives 60000,
                    // sent as "60000".
                    long spanTime = endTime - startTime;
                    reportUseTime(spanTime);
                }
            }
        });
    }

    private static void reportUseTime(long spanTime){
        AppUseTimeReport appUseTimeReport = new AppUseTimeReport();
        appUseTimeReport.useTime = spanTime + "";
        EventDispatcher.getSender().send(appUseTimeReport);
        if (DebugLog.isDebugMode()){
            DebugLog.log("****************上报了用户使用时长 : " + spanTime + "****************");
        }
    }
}
