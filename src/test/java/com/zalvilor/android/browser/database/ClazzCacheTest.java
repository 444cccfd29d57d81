/*
 * Checks that ClazzCache gives an entity's column fields, inherited ones before declared ones and
 * without static or transient fields, and that it keeps the array it built.
 */
package com.zalvilor.android.browser.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.reflect.Field;

/** An entity's column fields: declared and inherited, less static and transient ones. */
public class ClazzCacheTest {

    static class Base {
        int id;
    }

    static class Entry extends Base {
        static final int VERSION = 1;
        String url;
        transient Object view;
    }

    @Test
    public void returnsAndKeepsAnEntitysFields() throws Exception {
        ClazzCache<Entry> cache = new ClazzCache<>();
        Field[] fields = cache.getColumnFields(Entry.class);
        // Order matters: the superclass's id comes before url, and VERSION (static) and view
        // (transient) are left out.
        assertArrayEquals(new Field[] {Base.class.getDeclaredField("id"), Entry.class.getDeclaredField("url")}, fields);
        // assertSame needs the very same array, so the second lookup must be served from the
        // cache.
        assertSame(fields, cache.getColumnFields(Entry.class));
    }
}
