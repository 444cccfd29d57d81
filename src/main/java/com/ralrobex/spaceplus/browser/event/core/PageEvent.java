/*
 * Describes a page view or page interaction through entry, page, content, content1, action and
 * user type, sent under the event name space_page. The static reportPage overloads build a
 * LoggedPageEvent with action "1" for a plain visit, or "2" when content is given. Each hands the
 * event to the shared sender, which reads toBundle. toJson here returns null and is overridden by
 * LoggedPageEvent.
 */
package com.ralrobex.spaceplus.browser.event.core;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;

public class PageEvent extends BaseEvent {


    public String eventName = "space_page"; // 事件名称
    public String entry; // 入口
    public String page; // 页面名
    public String content; // 内容
    public String content1;
    public String action; // 行为
    public String userType;

    public PageEvent(String entry, String page, String content, String action) {
        this.entry = entry;
        this.page = page;
        this.content = content;
        this.action = action;
        // The short constructor uses an empty content1 rather than null, so a bundle built right
        // after construction holds "" for it.
        this.content1 = "";
    }

    public PageEvent(String entry, String page, String content, String action, String content1) {
        this.entry = entry;
        this.page = page;
        this.content = content;
        this.action = action;
        this.content1 = content1;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("eventname",eventName);
            bundle.putString("entry",entry );
            bundle.putString("page",  page);
            bundle.putString("content", content);
            bundle.putString("content1",content1);
            bundle.putString("action", action);
            // userType is put even when null, so the key is present with a null value.
            bundle.putString("usertype",userType);
        } catch (Exception e) {

        }
        return bundle;
    }

    // page : xxx
    // action : 1
    // content :""
    public static void reportPage(String entry, String page) {
        LoggedPageEvent event = new LoggedPageEvent(entry, page, "", "1");
        EventDispatcher.getSender().send(event);
    }

    // page ：xxx
    // action : 2
    // content : xxx
    public static void reportPage(String entry, String page, String content) {
        LoggedPageEvent event = new LoggedPageEvent(entry, page, content, "2");
        EventDispatcher.getSender().send(event);
    }

    // action : 2
    // content1 : xxx
    public static void reportPage(String entry,String page,String content, String content1){
        // Three-string calls resolve to the overload above; only four arguments reach this one,
        // which also fills content1.
        LoggedPageEvent event = new LoggedPageEvent(entry,page,content,"2",content1);
        EventDispatcher.getSender().send(event);
    }

}
