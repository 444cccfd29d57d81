/*
 * Maps a sender type code to an EventSender and caches one SENDER_LOG sender, created on the first
 * call to getSender.
 */
package com.ralrobex.spaceplus.browser.event.sender;

import android.content.Context;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class EventDispatcher {

    public static final int SENDER_LOG = 1;
    private static EventSender sender;

    public static EventSender createSender(int senderType, Context context) {
        switch (senderType) {
            case SENDER_LOG:
                return new LogEventSender(context);
            // Unknown type codes give null, so callers of createSender must check the result.
            default:
                return null;
        }
    }

    public static EventSender getSender() {
        // The sender is created lazily on first use, so PrivacyBrowserApplication.getInstance()
        // must already return the application by then.
        if (sender == null) {
            sender = createSender(SENDER_LOG, PrivacyBrowserApplication.getInstance());
        }
        return sender;
    }
}
