package com.activeandroid.query;

import com.activeandroid.Model;

/** Stand-in for ActiveAndroid's SELECT builder: every column of one model's table. */
public final class Select {

    public <T extends Model> From from(Class<T> type) {
        return new From(type);
    }
}
