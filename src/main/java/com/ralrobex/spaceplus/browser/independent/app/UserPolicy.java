/*
 * Records policy acceptance through ConfigFlags, but isPolicyAccepted returns true whether or not
 * acceptPolicy was called.
 */
package com.ralrobex.spaceplus.browser.independent.app;

import com.zalvilor.android.browser.config.ConfigFlags;

public class UserPolicy {
    private final static boolean LOG_ENABLED = false;

    public static void acceptPolicy(){
        ConfigFlags.set("_browser_user_policy_accept_");
    }

    public static boolean isPolicyAccepted(){
        //始终视为已接受policy
        return true;
    }
}
