/*
 * Reports how many whole days have passed since install each time the app comes to the foreground.
 * register() hooks a listener into ForegroundMonitor, and on each true transition it calls
 * onForegroundStarted, which sends a new AppActiveReport through EventDispatcher's shared sender.
 * The day count is read by toBundle when the sender builds the bundle.
 */
package com.ralrobex.spaceplus.browser.event.app;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;
import com.ralrobex.spaceplus.browser.independent.app.AppInstallTracker;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;

public class AppActiveReport extends BaseEvent{

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // getInstallDays stores the current time as the install time when none is recorded, so a
        // report made with nothing stored sends "0".
        bundle.putString("activedays","" + AppInstallTracker.getInstallDays());
        bundle.putString("eventname","space_start");
        return bundle;
    }

    public static void register(){
        // Each call adds a new anonymous listener, which addListener cannot match to an earlier
        // one, so calling register twice sends two reports per foreground.
        ForegroundMonitor.addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground){
                    onForegroundStarted();
                }
            }
        });
    }

    /**
     * app前台启动，上报安装天数
     */
    static void onForegroundStarted(){
        sendActiveDays();
    }

    /**
     * app安装天数上报
     */
    private static void sendActiveDays(){
        EventDispatcher.getSender().send(new AppActiveReport());
        if (DebugLog.isDebugMode()){
            DebugLog.log("======上报了APP安装的天数======   :  " + AppInstallTracker.getInstallDays());
        }
    }
}
