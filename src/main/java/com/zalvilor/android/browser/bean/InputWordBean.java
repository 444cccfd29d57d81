package com.zalvilor.android.browser.bean;

/** A row of the input history list: its id, the address opened and the text typed. */
public class InputWordBean {

    private int mIndex;
    private String mContent;
    private String mInputWord;

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmInputWord() {
        return mInputWord;
    }

    public void setmInputWord(String mInputWord) {
        this.mInputWord = mInputWord;
    }
}
