/*
 * Keeps a per-day list of section names in the default SharedPreferences as one string joined by
 * "&&&&=&&&&", stored alongside the dayFormat date it belongs to. isSectionRecorded treats a list
 * saved under any other date as empty, and recordSection starts a new list when the date differs
 * and appends otherwise, so only today's sections ever match.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.util.DateFormats;

import java.util.Date;

public class RecommendSectionStore {

    private static final String SECTION_KEY = "hot_url_recommend_section";
    private static final String SECTION_DATE_KEY = "hot_url_recommend_section_Date";
    private static final String SECTION_SEPARATOR = "&&&&=&&&&";

    /**
     * Returns false when no date or list is stored or the stored date is not today's dayFormat
     * string; otherwise it looks for an exact match among the split pieces. A null section throws
     * inside the try, is caught, and gives false.
     */
    public static boolean isSectionRecorded(String section) {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance());
        String date = pf.getString(SECTION_DATE_KEY, null);
        String sections = pf.getString(SECTION_KEY, null);

        if (date == null || sections == null) {
            return false;
        }

        String today = DateFormats.dayFormat.format(new Date());
        if (!today.equals(date)) {
            return false;
        }

        try {
            String[] secs = sections.split(SECTION_SEPARATOR);
            for (String s : secs) {
                if (section.equals(s)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blank or null sections and sections already recorded today are ignored, so the list holds no
     * duplicates for the day.
     */
    public static void recordSection(String section) {
        if (section == null || section.trim().isEmpty()) {
            return;
        }

        if (isSectionRecorded(section)) {
            return;
        }

        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance());
        String date = pf.getString(SECTION_DATE_KEY, null);
        String today = DateFormats.dayFormat.format(new Date());
        // A different or missing date replaces the whole list with just this section. For example,
        // yesterday's "A&&&&=&&&&B" becomes "C" dated today, and recording D next gives
        // "C&&&&=&&&&D".
        if (!today.equals(date)) {
            pf.edit()
                    .putString(SECTION_KEY, section)
                    .putString(SECTION_DATE_KEY, today)
                    .apply();
        } else {
            String sections = pf.getString(SECTION_KEY, null);
            if (sections == null) {
                sections = "";
            }
            // The separator goes only between entries, so splitting never produces an empty first
            // piece.
            String sep = sections.isEmpty() ? "" : SECTION_SEPARATOR;
            sections = sections + sep + section;
            pf.edit()
                    .putString(SECTION_KEY, sections)
                    .apply();
        }
    }
}
