/*
 * Top-level holder that pairs an int code and a message with a PrivateDataInfoBean. It has the
 * same shape as PrivateResultBean, but its payload leads to PrivateBrowserInfoBean.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateBean {
    /**
     * Defaults to 0 when never set.
     */
    private int code;
    private String msg;
    private PrivateDataInfoBean data;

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

    public PrivateDataInfoBean getData() {
        return data;
    }

    public void setData(PrivateDataInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PrivateBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
