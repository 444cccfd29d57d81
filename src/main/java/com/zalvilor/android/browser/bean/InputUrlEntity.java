package com.zalvilor.android.browser.bean;

/** An input of the address bar (DatabaseManager entity): the text typed and the address it opened. */
public class InputUrlEntity {

    private int id;
    private String content;
    private String inputWord;

    public InputUrlEntity() {
    }

    public InputUrlEntity(String content, String inputWord) {
        this.content = content;
        this.inputWord = inputWord;
    }
}
