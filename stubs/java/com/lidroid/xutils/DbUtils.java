/*
 * Small working replacement for xUtils 2's DbUtils (no registry serves xUtils), written from the
 * app's calls: an object store over Android's SQLite, one table per class, created on first use,
 * with a column per field of the class. Numbers and text are stored as they are, other fields
 * (lists, nested beans) as JSON. A field named id is a key that no two rows share; a numeric id
 * of 0 is stored as none. Rows come back in the order saved: the key is not SQLite's row number.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        File path = context.getDatabasePath("xUtils.db");
        DbUtils dbUtils = OPEN.get(path.getPath());
        if (dbUtils == null || !dbUtils.db.isOpen() || !path.exists()) {
            path.getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
            OPEN.put(path.getPath(), dbUtils);
        }
        return dbUtils;
    }

    /** Every stored row of the class in the order saved, or null when none was ever stored. */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        return find(type, null);
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        List<T> rows = find(type, "1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** Inserts each entity; an id that is stored already fails the whole call. */
    public void saveAll(List<?> entities) throws DbException {
        insert(entities, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Inserts each entity, replacing the stored row of the same id. */
    public void replaceAll(List<?> entities) throws DbException {
        insert(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAll(Class<?> type) throws DbException {
        try {
            if (tableExists(type)) {
                db.delete(table(type), null, null);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> find(Class<T> type, String limit) throws DbException {
        try {
            if (!tableExists(type)) {
                return null;
            }
            List<Field> fields = fields(type);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            ArrayList<T> rows = new ArrayList<T>();
            try (Cursor cursor = db.query(table(type), null, null, null, null, null, "rowid", limit)) {
                while (cursor.moveToNext()) {
                    T row = constructor.newInstance();
                    for (Field field : fields) {
                        int column = cursor.getColumnIndex(field.getName());
                        if (column >= 0 && !cursor.isNull(column)) {
                            field.set(row, read(cursor, column, field));
                        }
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(List<?> entities, int conflict) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            Class<?> type = entities.get(0).getClass();
            createTable(type);
            List<Field> fields = fields(type);
            for (Object entity : entities) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    Object value = field.get(entity);
                    if (!(field.getName().equals("id") && value instanceof Number && ((Number) value).longValue() == 0)) {
                        put(values, field.getName(), value);
                    }
                }
                if (db.insertWithOnConflict(table(type), null, values, conflict) == -1) {
                    throw new DbException(new IllegalStateException("not stored: " + JSON.toJSONString(entity)));
                }
            }
            db.setTransactionSuccessful();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    private static Object read(Cursor cursor, int column, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(column);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(column);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(column);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        }
        return JSON.parseObject(cursor.getString(column), field.getGenericType());
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, JSON.toJSONString(value));
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private void createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        List<Field> fields = fields(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            // The id column is only UNIQUE, unlike xUtils, which makes an int or long id an
            // autoincrementing primary key. Here a row saved with id 0 keeps NULL in that column
            // and reads back with id 0.
            if (field.getName().equals("id")) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private boolean tableExists(Class<?> type) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return cursor.moveToFirst();
        }
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
