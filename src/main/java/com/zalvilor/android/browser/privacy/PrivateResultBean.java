/*
 * Top-level holder that pairs an int code and a message with a PrivateDataBean, leading down
 * through PrivateBrowserBean to CleanerPromotionBean.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateResultBean {

    /**
     * Defaults to 0 when never set, so an unset code and a code of 0 look the same.
     */
    private int code;
    private String msg;
    private PrivateDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PrivateDataBean getData() {
        return data;
    }

    public void setData(PrivateDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PrivateResultBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
