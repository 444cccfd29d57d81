/*
 * A stub whose init does nothing and whose isEnabled always returns false.
 */
package com.ralrobex.spaceplus.browser.event.core;

import android.content.Context;

public class EventReporting
{
    public static void init(Context context)
    {
    }

    public static boolean isEnabled()
    {
        return false;
    }
}
