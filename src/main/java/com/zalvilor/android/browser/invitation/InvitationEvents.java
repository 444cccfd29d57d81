/*
 * Holds string constants naming tracking events and their parts (show, click, close, back, submit,
 * join targets, action and type) for the invitation feature. Static logging entry points sit
 * beside them, each taking a Context and an action or event name.
 */
package com.zalvilor.android.browser.invitation;

import android.content.Context;
import android.os.Bundle;

/**
 * 埋点事件可由本类提供。
 */

public class InvitationEvents {
    public static final String BACK = "back";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";

    public static final String INFORMATION = "information";
    /**
     * The value ends in a literal '+' character, so anything matching event names exactly must
     * include it.
     */
    public static final String JOIN_GOOGLE = "join_google+";
    public static final String ACTION = "action";

    public static final String SHOW = "show";
    public static final String TYPE = "type";
    public static final String JOIN_US = "join_us";
    public static final String USER_INVITATION = "user_invitation";
    public static final String SUBMIT = "submit";

    public static void logClick(Context c, String actionName) {
    }

    public static void logShow(Context c, String actionName) {
    }

    public static void logEvent(Context context, String event) {
       
    }

    /**
     * This takes its parameters as an Android Bundle, while InvitationCallback.onEventWithParams
     * passes a Map<String, String>, so code bridging the two has to convert between them.
     */
    public static void logEventWithParams(Context context, String event, Bundle data) {
       
    }
}
