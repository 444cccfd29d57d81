/*
 * Stores plain objects in SQLite by reflection: each entity class maps to a table, each field from
 * ClazzCache to a column, and a field named id to the autoincrement key. Every public method goes
 * through db(clazz), which issues CREATE TABLE IF NOT EXISTS once per class per process. findBySql
 * passes null and relies on the SQL_TABLES tables made when the database file is first created.
 * Reads build a fresh instance per row and copy columns into matching fields; insert does the
 * reverse and writes the new row id back.
 */
package com.zalvilor.android.browser;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.bean.HotwordEntity;
import com.zalvilor.android.browser.bean.InputUrlEntity;
import com.zalvilor.android.browser.database.ClazzCache;
import com.zalvilor.android.browser.database.DatabaseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's entity store: one table per entity class (DatabaseUtils.getTableName), one column per
 * field ClazzCache gives, an int field "id" being the row key. A class's table is made the first
 * time it is used; the tables the SqlBuild queries read are made with the database.
 */
public class DatabaseManager {

    /**
     * Only these classes get tables in onCreate, so raw SQL can query them before either class has
     * gone through db(clazz).
     */
    private static final Class<?>[] SQL_TABLES = {InputUrlEntity.class, HotwordEntity.class};
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private final ClazzCache clazzCache = new ClazzCache();
    /**
     * Holds the classes whose CREATE statement already ran in this process; it is only touched
     * inside the synchronized db method.
     */
    private final Set<Class<?>> tables = new HashSet<>();

    private DatabaseManager() {
        helper = new SQLiteOpenHelper(PrivacyBrowserApplication.getInstance(), "entities.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> clazz : SQL_TABLES) {
                    db.execSQL(createSql(clazz));
                }
            }

            // The version stays 1, so this never runs. CREATE TABLE IF NOT EXISTS adds no columns
            // to a table already on disk.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    private Field[] fields(Class<?> clazz) {
        Field[] fields = clazzCache.getColumnFields(clazz);
        for (Field field : fields) {
            // Lets reflection read and write private fields.
            field.setAccessible(true);
        }
        return fields;
    }

    private String createSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(DatabaseUtils.getTableName(clazz)).append(" (");
        Field[] fields = fields(clazz);
        for (int i = 0; i < fields.length; i++) {
            // String fields become TEXT and every other type becomes INTEGER; a class with an int
            // id and a String url gives (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT).
            String column = fields[i].getType() == String.class ? "TEXT" : "INTEGER";
            sql.append(i > 0 ? ", " : "").append(fields[i].getName()).append(' ').append(column);
            if (fields[i].getName().equals("id")) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        return sql.append(')').toString();
    }

    /** The database, with the class's table made on its first use. */
    private synchronized SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Set.add returns false for a class already seen, so the CREATE runs at most once per
        // class; a null class skips it.
        if (clazz != null && tables.add(clazz)) {
            db.execSQL(createSql(clazz));
        }
        return db;
    }

    public <T> List<T> findAll(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db(clazz).query(DatabaseUtils.getTableName(clazz), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor that reflection can reach; a failure here or in
                // field.set becomes an IllegalStateException.
                T entity = clazz.newInstance();
                for (Field field : fields(clazz)) {
                    int column = cursor.getColumnIndex(field.getName());
                    // Fields with no matching column, or whose column is NULL, keep their default
                    // values.
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(entity, read(cursor, column, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        // Any type other than int, long and their boxed forms is read as a string.
        if (type == int.class || type == Integer.class) return cursor.getInt(column);
        if (type == long.class || type == Long.class) return cursor.getLong(column);
        return cursor.getString(column);
    }

    /** A raw query over the tables made with the database (the SqlBuild queries). */
    public Cursor findBySql(String sql, String[] args) {
        return db(null).rawQuery(sql, args);
    }

    /** Adds the entity as a new row and writes the row's id back into its "id" field. */
    public long insert(Object entity) {
        Class<?> clazz = entity.getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : fields(clazz)) {
                Object value = field.get(entity);
                // The id is left out of the values so that SQLite assigns it.
                if (field.getName().equals("id")) {
                    idField = field;
                } else if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long id = db(clazz).insert(DatabaseUtils.getTableName(clazz), null, values);
            // SQLiteDatabase.insert returns -1 on failure, which leaves the id field untouched.
            // Otherwise the id is boxed as a long for a long field and narrowed to an int for any
            // other.
            if (idField != null && id != -1) {
                idField.set(entity, idField.getType() == long.class ? (Object) id : (Object) (int) id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int updateById(Class<?> clazz, ContentValues values, int id) {
        // The values are applied as given, without being checked against the class's fields; the
        // id is bound as a string argument.
        return db(clazz).update(DatabaseUtils.getTableName(clazz), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteById(Class<?> clazz, int id) {
        return db(clazz).delete(DatabaseUtils.getTableName(clazz), "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteAllData(Class<?> clazz) {
        // A null where clause removes every row of the class's table.
        return db(clazz).delete(DatabaseUtils.getTableName(clazz), null, null);
    }
}
