/*
 * Reads and writes three separate on/off flags through ConfigFlags, each under its own key string.
 * The general anonymous-search flag can be set and cleared, while the guide-shown and
 * hot-word-clicked marks are only ever set and read here.
 */
package com.zalvilor.android.browser.config;

public class AnonymousSearchConfig {

    /**
     * Changing one of these key strings points its getter at a different flag, so any state
     * recorded under the old string is no longer read.
     */
    private static final String configKey = "anonymous_search_config_";

    private static final String guideShowKey = "anonymous_search_guide_show_";

    private static final String hotWordClickKey = "anonymous_search_hot_word_click_";

    public static void setConfig(){
        ConfigFlags.set(configKey);
    }

    public static void clearConfig(){
        ConfigFlags.clear(configKey);
    }

    public static boolean isConfig(){
        return ConfigFlags.isSet(configKey);
    }

    public static void setGuideShown() {
        ConfigFlags.set(guideShowKey);
    }

    public static boolean isGuideShown() {
        return ConfigFlags.isSet(guideShowKey);
    }

    public static void setHotWordClicked() {
        ConfigFlags.set(hotWordClickKey);
    }

    public static boolean isHotWordClicked() {
        return ConfigFlags.isSet(hotWordClickKey);
    }
}
