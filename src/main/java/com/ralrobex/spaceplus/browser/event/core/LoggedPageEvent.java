/*
 * A PageEvent whose toJson builds its JSON by hand and logs it when Debug.isEnabled() is true. It
 * returns null unless a subclass overrides shouldReport to return true.
 */
package com.ralrobex.spaceplus.browser.event.core;

import android.util.Log;

import com.zalvilor.android.browser.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加了打印和不上报开关功能的PageEvent
 */
public class LoggedPageEvent extends PageEvent
{
    public LoggedPageEvent(String entry, String page, String content, String action)
    {
        super(entry, page, content, action);
    }

    public LoggedPageEvent(String entry, String page, String content, String action,String content1)
    {
        super(entry, page, content, action,content1);
    }

    @Override
    public String toJson()
    {
        // With the default shouldReport, every call ends here and no JSON is built.
        if (!shouldReport())
            return null;

        JSONObject json = new JSONObject();
        try
        {
            // org.json drops a key whose value is null, so unset fields such as userType are left
            // out rather than written as null.
            json.put("eventname", eventName);
            json.put("entry", entry);
            json.put("page", page);
            json.put("content", content);
            json.put("content1",content1);
            json.put("action", action);
            json.put("usertype",userType);
        }
        catch (JSONException e)
        {
            if (Debug.isEnabled())
                Log.e("Exception", e + "");
        }

        if (Debug.isEnabled())
            Log.i("Exception", json.toString());

        return json.toString();
    }

    /**
     * 默认不上报。
     */
    protected boolean shouldReport()
    {
        // Subclasses override this to turn reporting on.
        return false;
    }
}
