// Stand-in for the LitePal ORM: a small working replacement on Android's SQLite, for only the calls
// this project makes (initialize, findAll, deleteAll and LitePalSupport.saveOrUpdate). It needs no
// assets/litepal.xml. Each entity class gets a table named after the class, with an
// "id INTEGER PRIMARY KEY AUTOINCREMENT" column plus one column per declared non-static field
// (TEXT for String, INTEGER for int/long/boolean and their boxes), created on first use. All values
// go to SQLite as bound parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
    private static final String DATABASE_NAME = "litepal.db";
    private static final String ID_COLUMN = "id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private LitePal() {
    }

    // Binds to this context's database; a later call (e.g. a new test's Application) starts afresh.
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        createdTables.clear();
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = tableFor(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(quoted(tableName(modelClass)), null, null, null, null, null, ID_COLUMN)) {
            while (cursor.moveToNext()) {
                result.add(readRow(modelClass, cursor));
            }
        }
        return result;
    }

    // conditions[0] is the where clause, the rest are its arguments; no conditions deletes all rows.
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        return db.delete(quoted(tableName(modelClass)), whereClause(conditions), whereArgs(conditions));
    }

    // Used by LitePalSupport.saveOrUpdate: update the rows matching the conditions, or insert one.
    public static synchronized boolean saveOrUpdate(Object model, String... conditions) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = tableFor(modelClass);
        ContentValues values = toValues(model);
        if (conditions != null && conditions.length > 0) {
            int updated = db.update(quoted(tableName(modelClass)), values, whereClause(conditions), whereArgs(conditions));
            if (updated > 0) {
                return true;
            }
        }
        // The new row id is not written back to the model, whereas LitePal's save sets it on the
        // object, where getBaseObjId returns it.
        return db.insert(quoted(tableName(modelClass)), null, values) != -1;
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called.");
        }
        if (helper == null) {
            // The version stays 1 and onUpgrade does nothing, so a field added to an entity after
            // its table exists never gets a column, because CREATE TABLE IF NOT EXISTS keeps the
            // old table; LitePal instead alters its tables when the version in litepal.xml is
            // raised.
            helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quoted(tableName(modelClass)))
                    .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(quoted(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());
            createdTables.add(modelClass);
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    // Table and column names come from Java names, which may be SQL keywords (e.g. "order").
    private static String quoted(String name) {
        return '"' + name + '"';
    }

    // The declared non-static, non-transient fields of a supported type, except a field named "id".
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID_COLUMN)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * Fields of any other type, such as float, double or Date, are silently left out of the table
     * here, while LitePal maps those types too.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = quoted(field.getName());
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T readRow(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getInt(index) != 0);
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName() + " from its table row", e);
        }
    }
}
