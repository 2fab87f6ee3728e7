/*
 * Copies @Column fields to and from rows by reflection. Unlike ActiveAndroid, enums are stored as
 * their ordinal and not their name, a class without @Table throws instead of using its simple
 * name, and fromCursor builds a new object for every row without a shared cache of loaded
 * entities.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

/**
 * Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table, with its
 * @Column fields and the "Id" primary key. Booleans are stored as 1/0 and enums as their ordinal.
 */
public abstract class Model {

    private static final String ID_COLUMN = "Id";

    private Long id;

    public final Long save() {
        ContentValues values = new ContentValues();
        for (Field field : getClass().getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                values.put(column.name(), toSqlValue(readField(field)));
            }
        }
        String table = tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID_COLUMN + " = ?", new String[]{id.toString()});
        }
        return id;
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The text SQLite binds for a query argument or a stored value. */
    public static String toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Enum) {
            return String.valueOf(((Enum<?>) value).ordinal());
        }
        return value == null ? null : value.toString();
    }

    /** Builds a model of the given type from the cursor's current row. */
    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    int index = cursor.getColumnIndexOrThrow(column.name());
                    field.setAccessible(true);
                    field.set(model, cursor.isNull(index) ? null : readColumn(field.getType(), cursor, index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
    }

    private Object readField(Field field) {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object readColumn(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type.isEnum()) {
            return type.getEnumConstants()[cursor.getInt(index)];
        }
        return cursor.getString(index);
    }
}
