package com.elviro.i;

/**
 * Gson sets only the keys present in the response; missing keys keep these defaults.
 */
public class Result {
    public boolean outAPPIN = false;
    public boolean bannerCount = false;

    public String outID = "";
    public String bannerID = "";
    public String initId = "";
    public String homePageID = "";
}
