/*
 * Opens one SQLite database that Model and From reach through getDatabase. Unlike ActiveAndroid,
 * the name and version are fixed instead of read from the manifest, onCreate builds no tables from
 * the Model classes, and onUpgrade runs no migrations.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the ActiveAndroid ORM (not served by any registry here): the calls the app makes,
 * on Android's own SQLite. The database is created by running the app's migration script
 * assets/migrations/1.sql, one statement per ';'.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                executeScript(context, db, "migrations/" + DATABASE_VERSION + ".sql");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    private static void executeScript(Context context, SQLiteDatabase db, String asset) {
        try (InputStream input = context.getAssets().open(asset);
             Scanner scanner = new Scanner(input, "UTF-8").useDelimiter(";")) {
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                if (!statement.isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + asset, e);
        }
    }
}
