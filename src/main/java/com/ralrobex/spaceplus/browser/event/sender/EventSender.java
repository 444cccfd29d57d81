package com.ralrobex.spaceplus.browser.event.sender;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;

/**
 * Delivers events; EventDispatcher hands out the one in use.
 */
public interface EventSender {

    /**
     * False when the event could not be sent.
     */
    boolean send(BaseEvent event);

    void onMessage(String message);
}
