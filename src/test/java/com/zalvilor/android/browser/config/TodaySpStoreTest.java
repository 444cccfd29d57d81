/*
 * Checks TodaySpStore against its preferences file, whose keys join a day stamp from
 * DateFormats.dayFormat to the name with ####. The test fills it with 202 entries from an old day,
 * so a value saved under that day reads as absent. After one put, only today's entry must remain.
 */
package com.zalvilor.android.browser.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.zalvilor.android.browser.util.DateFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/** Values kept for today only; older days pruned once over 200 entries. */
@RunWith(RobolectricTestRunner.class)
public class TodaySpStoreTest {

    @Test
    public void keepsTodaysValuesAndPrunesOlderDays() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("_sp_today_values", 0);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < 201; i++) {
            editor.putString("20000101####k" + i, "old");
        }
        editor.putString("20000101####count", "7").commit();
        assertNull(TodaySpStore.getValue("count"));

        // lastCleanupTime is zeroed before the put; afterwards all 202 old entries are expected
        // gone.
        ReflectionHelpers.setStaticField(TodaySpStore.class, "lastCleanupTime", 0L);
        TodaySpStore.putValue("count", "1");
        assertEquals("1", TodaySpStore.getValue("count"));
        assertEquals(1, prefs.getAll().size());
        assertEquals("1", prefs.getString(DateFormats.dayFormat.format(new Date()) + "####count", null));
    }
}
