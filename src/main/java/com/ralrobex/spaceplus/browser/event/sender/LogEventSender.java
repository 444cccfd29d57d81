/*
 * Turns an event into a Bundle and appends the common parameters; the bundle is not passed on
 * after that, and onMessage does nothing.
 */
package com.ralrobex.spaceplus.browser.event.sender;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;

class LogEventSender implements EventSender {

    private static final String TAG = "b";

    LogEventSender(Context context) {
    }

    public void fillParams(Bundle params) {
        new CommonEventParams().fillBundle(params);
    }

    @Override
    public boolean send(BaseEvent event) {
        if (event == null) {
            // A null event counts as success, while an event that yields no bundle returns false.
            return true;
        }
        Bundle bundle = event.toBundle();
        if (bundle == null) {
            return false;
        }
        fillParams(bundle);
        return true;
    }

    @Override
    public void onMessage(String message) {
    }
}
