/*
 * Query arguments pass through Model.toSqlValue, so an enum is bound as its ordinal, while
 * ActiveAndroid binds its text. Each execute returns new objects, even for rows that were already
 * loaded.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's query: WHERE clauses joined by AND, with their '?' values bound as
 * parameters, then ORDER BY and LIMIT.
 */
public final class From {

    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<String>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where.setLength(0);
        arguments.clear();
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        where.append(where.length() == 0 ? "(" : " AND (").append(clause).append(')');
        for (Object arg : args) {
            arguments.add(Model.toSqlValue(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        Cursor cursor = ActiveAndroid.getDatabase().query(Model.tableName(type), null,
                where.length() == 0 ? null : where.toString(),
                arguments.toArray(new String[arguments.size()]), null, null, orderBy, limit);
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.fromCursor(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
