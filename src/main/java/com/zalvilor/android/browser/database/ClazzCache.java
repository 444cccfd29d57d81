package com.zalvilor.android.browser.database;

import android.support.v4.util.ArrayMap;

import java.lang.reflect.Field;
import java.util.Map;

public class ClazzCache<T> {
    private static Map map = new ArrayMap<>();

    /**
     * Entries are keyed by table name, not by class, so two classes that map to the same table
     * share one cached field array.
     */
    public Field[] getKeyValue(Class<T> cla) {
        Field[] filed = null;
        String className = clazzToClass(cla);
        Object[] array = map.keySet().toArray();
        for (int i = 0; i < array.length; i++) {
            if (className.equals(array[i])) {
                filed = (Field[]) map.get(className);
            }
        }
        // On a miss the filtered fields are computed once and stored for later calls.
        if (filed == null) {
            filed = setKeyValue(cla);
        }
        return filed;
    }

    private Field[] setKeyValue(Class<T> cla) {
        Field[] field = DatabaseUtils.filterFiled(ReflectUtils.getAllField(cla));
        map.put(clazzToClass(cla), field);
        return field;
    }

    private String clazzToClass(Class<?> cla) {
        return DatabaseUtils.getTableName(cla);
    }
}
