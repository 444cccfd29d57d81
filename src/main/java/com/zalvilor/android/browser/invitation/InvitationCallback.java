/*
 * Declares the callbacks a host receives from a "user invitation" dialog: its lifecycle (shown,
 * back, closed, dismissed), clicks carrying a post id, submitted feedback text and errors. It also
 * takes named event reports, with or without string key/value parameters, and bare action and type
 * strings that carry no Context.
 */
package com.zalvilor.android.browser.invitation;

import android.content.Context;

import java.util.Map;

/**
 * "用户邀请"回调接口。
 */
public interface InvitationCallback {

    /**
     * 触发了弹框的展示
     */
    void onShown(Context activity);

    /**
     * 点击返回键
     */
    void onBack(Context activity);

    /**
     * 点击关闭按钮
     */
    void onClosed(Context activity);

    /**
     * 弹框被点击
     */
    void onClicked(Context activity, String postId);

    /**
     * 提交意见反馈
     */
    void onSubmitted(Context activity, String feedback);

    /**
     * activity完全销毁
     */
    void onDismissed(Context activity);

    /**
     * 遇到问题
     */
    void onError(Context activity, Throwable e);

    void onEvent(Context context, String eventName);

    void onEventWithParams(Context context, String eventName, Map<String, String> params);

    void onAction(String action);

    void onType(String type);

}
