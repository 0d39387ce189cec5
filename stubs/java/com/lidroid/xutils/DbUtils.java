// Stand-in for xUtils 2 (com.lidroid.xutils): a small SQLite object store over android.database.sqlite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per class (its name with '.' as '_'), created on first use. Columns are the
 * non-static, non-transient fields of simple type (String, numbers, boolean); the field "id" is
 * the primary key. save() replaces a stored row with the same id. Values are always bound.
 */
public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            table(type);
            ContentValues values = new ContentValues();
            Field autoId = null;
            for (Field f : columns(type)) {
                Object v = f.get(entity);
                if (isId(f) && isAutoId(f) && (v == null || ((Number) v).longValue() == 0)) {
                    autoId = f;
                    continue;
                }
                put(values, f.getName(), v);
            }
            long rowId = db.insertWithOnConflict(tableName(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("insert failed: " + tableName(type));
            }
            if (autoId != null) {
                autoId.set(entity, autoId.getType() == int.class || autoId.getType() == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The first stored row, or null when there is none. */
    public synchronized <T> T findFirst(Class<T> type) throws DbException {
        Cursor c = null;
        try {
            table(type);
            c = db.query(tableName(type), null, null, null, null, null, null, "1");
            if (!c.moveToFirst()) {
                return null;
            }
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i >= 0) {
                    read(c, i, f, entity);
                }
            }
            return entity;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        try {
            table(type);
            db.delete(tableName(type), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes only the named columns (all of them when none is named) of the row with entity's id. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            Class<?> type = entity.getClass();
            table(type);
            List<String> wanted = updateColumnNames == null ? new ArrayList<String>()
                    : Arrays.asList(updateColumnNames);
            ContentValues values = new ContentValues();
            Object id = null;
            boolean hasId = false;
            for (Field f : columns(type)) {
                if (isId(f)) {
                    id = f.get(entity);
                    hasId = true;
                } else if (wanted.isEmpty() || wanted.contains(f.getName())) {
                    put(values, f.getName(), f.get(entity));
                }
            }
            if (!hasId || id == null) {
                throw new DbException("no id: " + type.getName());
            }
            if (values.size() < wanted.size()) {
                throw new DbException("unknown column in " + wanted);
            }
            db.update(tableName(type), values, "\"id\"=?", new String[]{String.valueOf(id)});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void table(Class<?> type) {
        if (tables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f));
            if (isId(f)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        tables.add(type);
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isId(Field f) {
        return "id".equals(f.getName());
    }

    private static boolean isAutoId(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof String) {
            values.put(name, (String) v);
        } else if (v instanceof Boolean) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else {
            values.put(name, ((Number) v).longValue());
        }
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (t == String.class) {
            f.set(entity, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else {
            f.set(entity, c.getDouble(i));
        }
    }
}
