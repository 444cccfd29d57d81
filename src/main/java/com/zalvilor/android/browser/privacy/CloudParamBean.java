/*
 * Holds three strings, type, item and language, and serves as an element of CloudBean's parameter
 * list. All fields start as null until their setters run.
 */
package com.zalvilor.android.browser.privacy;

public class CloudParamBean {

    private String type;
    private String item;
    private String language;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Prints all three fields, so two entries can be told apart in CloudBean's printed list.
     */
    @Override
    public String toString() {
        return "CloudParamBean{" +
                "type='" + type + '\'' +
                ", item='" + item + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
