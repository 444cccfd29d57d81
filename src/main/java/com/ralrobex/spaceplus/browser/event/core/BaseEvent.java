/*
 * Base for all reported events: subclasses supply a Bundle through toBundle, and toJson serializes
 * the event's fields with the shared Gson instance.
 */
package com.ralrobex.spaceplus.browser.event.core;

import android.os.Bundle;

import org.json.JSONObject;

public abstract class BaseEvent {

    public String toJson() {
        // Passing the runtime class makes Gson serialize the subclass's fields, not only this
        // type's.
        return GsonProvider.getGson().toJson(this, this.getClass());
    }

    public JSONObject toJsonObject(){
        JSONObject jsonObject;
        try {
            jsonObject =new JSONObject(toJson());
        } catch (Exception e) {
            // Any parsing failure yields an empty object instead of an exception.
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public Bundle toBundle() {
        // A null bundle makes LogEventSender.send return false.
        return null;
    }

    public void putIfNotNull(Bundle bundle, String key, String value) {
        if (key == null || value == null || bundle == null) {
            return;
        }
        bundle.putString(key, value);
    }
}
