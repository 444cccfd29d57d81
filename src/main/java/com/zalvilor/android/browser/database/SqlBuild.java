package com.zalvilor.android.browser.database;

/** The queries DatabaseManager.findBySql runs. */
public class SqlBuild {

    /** The saved inputs, newest first: id, the address opened, the text typed. */
    public static final String INPUT_word_SQL =
            "SELECT id, content, inputWord FROM InputUrlEntity ORDER BY id DESC";
}
