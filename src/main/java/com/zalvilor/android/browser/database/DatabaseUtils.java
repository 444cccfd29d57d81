package com.zalvilor.android.browser.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** How an entity class maps to a table: its name and the fields that are columns. */
public class DatabaseUtils {

    /** The table of an entity: its simple class name. */
    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /** The fields that are columns: all but static, transient and compiler-made ones. */
    public static Field[] filterFields(Field[] fields) {
        List<Field> columns = new ArrayList<>();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                columns.add(field);
            }
        }
        return columns.toArray(new Field[0]);
    }
}
