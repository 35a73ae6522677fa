/*
 * Maps plain Java classes to SQLite tables by reflection: each class becomes a table, and each
 * field of a supported type becomes a column, written through ContentValues and read from a
 * Cursor. A subclass supplies onCreate and onUpgrade. The inner SQLiteOpenHelper calls them with
 * this object, so createTable and the other methods run against the database being opened. Outside
 * those callbacks every call goes through helper.getWritableDatabase, which opens the file on
 * first use.
 */
package com.renbenix.sharelib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renbenix.sharelib.db.anotation.Column;
import com.renbenix.sharelib.db.anotation.Ignore;
import com.renbenix.sharelib.db.anotation.PrimaryKey;
import com.renbenix.sharelib.db.anotation.Table;
import com.renbenix.sharelib.db.anotation.Unique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的对象表存储：每个类一张表，列取自类的字段（@Table 表名，@Column 列名，@PrimaryKey 主键，
 * @Unique 唯一，@Ignore 不存）。子类在 onCreate 中 createTable 建表。
 */
public abstract class Database {

    private final SQLiteOpenHelper helper;
    /** onCreate/onUpgrade 期间正在建立的库 */
    private SQLiteDatabase opening;

    public Database(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Calling getWritableDatabase from inside this callback would re-enter the helper
                // and fail, so the database handed in is kept in opening for db() to use and
                // cleared afterwards.
                opening = db;
                Database.this.onCreate(Database.this);
                opening = null;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                opening = db;
                Database.this.onUpgrade(Database.this, oldVersion, newVersion);
                opening = null;
            }
        };
    }

    /**
     * Runs once when the database file is first created; createTable calls made here go to the
     * database that is being opened.
     */
    public abstract void onCreate(Database db);

    public abstract void onUpgrade(Database db, int oldVersion, int newVersion);

    private SQLiteDatabase db() {
        return opening != null ? opening : helper.getWritableDatabase();
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table the simple class name is used, so class Contact maps to table "Contact".
        return table != null ? table.tableName() : clazz.getSimpleName();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Climbs from the class through its superclasses, so inherited fields become columns too,
        // with the subclass's fields first; getDeclaredFields gives no fixed order, so column
        // order is not fixed either.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // A field of a type sqlType cannot map, such as a List or a Date, is left out, as
                // are static, transient and @Ignore fields.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Ignore.class)
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                // setAccessible lets replace read private fields and findAll write them.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.columnName() : field.getName();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        // Booleans are stored as INTEGER: replace writes them as 1 or 0, and read turns any
        // non-zero value back into true.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class || type == Short.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return null;
    }

    /** 按类的字段建表（已存在则不动） */
    public void createTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(clazz)).append("\" (");
        String sep = "";
        for (Field field : columns(clazz)) {
            // Names are double-quoted so SQL keywords work as identifiers. For class Note {
            // @PrimaryKey(autoincrement=true) int id; String text; boolean done; } this builds
            // CREATE TABLE IF NOT EXISTS "Note" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "text"
            // TEXT, "done" INTEGER).
            sql.append(sep).append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                // The primary key takes precedence, so @Unique on the same field is not added as
                // well.
                sql.append(" PRIMARY KEY").append(key.autoincrement() ? " AUTOINCREMENT" : "");
            } else if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            sep = ", ";
        }
        // Because of IF NOT EXISTS, fields added to the class later are not added to a table that
        // already exists.
        db().execSQL(sql.append(')').toString());
    }

    /** 插入一行，主键或唯一列相同的旧行被替换 */
    public void replace(Object object) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // A null field is left out so its column takes its default, and an autoincrement
                // key of 0 is left out so SQLite assigns the next rowid. A new Note with id 0 gets
                // a fresh id, while id 7 replaces row 7.
                if (value == null || (key != null && key.autoincrement() && value instanceof Number && ((Number) value).longValue() == 0)) {
                    continue;
                }
                if (value instanceof Boolean) value = (Boolean) value ? 1 : 0;
                // Every value is stored as its string form; the column's INTEGER or REAL affinity
                // turns numeric text such as "42" back into a number.
                values.put(columnName(field), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE deletes any row that clashes on the primary key or a unique column and
        // then inserts, so columns left out of this row are not carried over from the old one.
        db().insertWithOnConflict('"' + tableName(object.getClass()) + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void replace(List<?> list) {
        SQLiteDatabase db = db();
        // All rows go in one transaction. If any replace throws, endTransaction runs without
        // setTransactionSuccessful and every row of the list is rolled back. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (Object object : list) {
                replace(object);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 查询满足条件（如 "uid=?"）的全部行 */
    public <T> List<T> findAll(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(clazz);
        // A null column list selects every column, and a null where returns all rows;
        // try-with-resources closes the cursor even when reflection fails.
        try (Cursor cursor = db().query('"' + tableName(clazz) + '"', null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                // clazz must have a no-argument constructor; if it is missing or cannot be called,
                // the result is an IllegalStateException.
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    // A column missing from the table, or NULL in this row, leaves the field at
                    // the value the constructor gave it.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        // Anything not matched above reaches getDouble, which covers double and Double, because
        // columns admits only the types that sqlType maps.
        return cursor.getDouble(index);
    }

    /** 删除满足条件的行 */
    public void delete(Class<?> clazz, String where, String... args) {
        // A null where deletes every row in the table.
        db().delete('"' + tableName(clazz) + '"', where, args);
    }
}
