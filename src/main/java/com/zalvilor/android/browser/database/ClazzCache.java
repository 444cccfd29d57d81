/*
 * Caches, per table name, the reflected fields a class maps to columns, in a static map shared by
 * all instances whatever T is. On a miss, cacheColumnFields filters the class's full field list
 * and stores it.
 */
package com.zalvilor.android.browser.database;

import android.support.v4.util.ArrayMap;

import java.lang.reflect.Field;
import java.util.Map;

public class ClazzCache<T> {
    private static Map<String, Field[]> fieldsByTable = new ArrayMap<>();

    public Field[] getColumnFields(Class<T> clazz) {
        Field[] fields = null;
        String tableName = tableName(clazz);
        Object[] array = fieldsByTable.keySet().toArray();
        // A key equal to the table name yields its stored array; otherwise fields stays null and
        // the class is reflected.
        for (int i = 0; i < array.length; i++) {
            if (tableName.equals(array[i])) {
                fields = fieldsByTable.get(tableName);
            }
        }
        if (fields == null) {
            fields = cacheColumnFields(clazz);
        }
        return fields;
    }

    private Field[] cacheColumnFields(Class<T> clazz) {
        Field[] fields = DatabaseUtils.filterFields(ReflectUtils.getAllFields(clazz));
        fieldsByTable.put(tableName(clazz), fields);
        return fields;
    }

    private String tableName(Class<?> clazz) {
        return DatabaseUtils.getTableName(clazz);
    }
}
