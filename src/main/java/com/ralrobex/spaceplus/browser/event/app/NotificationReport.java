/*
 * Sends a notification event whose bundle carries the given action and notification type;
 * reportNotification fills a fresh instance and passes it to the shared sender.
 */
package com.ralrobex.spaceplus.browser.event.app;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;

public class NotificationReport extends BaseEvent {

    public String action;

    public String notifyType;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("eventname","space_notification");
        // Null action or type values are stored as null entries, unlike BaseEvent.putIfNotNull,
        // which would skip them.
        bundle.putString("action",action);
        bundle.putString("notifytype",notifyType);
        return bundle;
    }

    public static void reportNotification(String action,String notifyType){
        NotificationReport report = new NotificationReport();
        report.action = action;
        report.notifyType = notifyType;

        EventDispatcher.getSender().send(report);
    }

}
