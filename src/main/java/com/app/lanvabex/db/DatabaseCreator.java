/*
 * Keeps one Room database in a static, synchronized singleton. Any context passed in is reduced to
 * its application context, so activities and services all share one instance, and the database is
 * built again only if that context changes.
 */
package com.app.lanvabex.db;

import android.content.Context;

import androidx.room.Room;

/**
 * Opens the application's database once. Its callers read it on whichever thread they run on,
 * the main thread included.
 */
public class DatabaseCreator {
    private static final String DATABASE_NAME = "saleshooq.db";
    private static DatabaseCreator sInstance;
    private final Context mContext;
    private final LSDatabase mDatabase;

    private DatabaseCreator(Context context) {
        mContext = context;
        // Without allowMainThreadQueries, Room would throw when a DAO call runs on the main
        // thread.
        mDatabase = Room.databaseBuilder(context, LSDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseCreator getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Only the application context is held, never an activity, and within one process it is
        // normally the same object, so the database is built once.
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new DatabaseCreator(application);
        }
        return sInstance;
    }

    public LSDatabase getDatabase() {
        return mDatabase;
    }
}
