/*
 * Room generates the implementation of this database and of its abstract DAO getter, which callers
 * reach through DatabaseCreator.
 */
package com.app.lanvabex.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.app.lanvabex.db.dao.LSOfflineLocationDao;
import com.app.lanvabex.db.entity.LSOfflineLocationEntity;

@Database(entities = {LSOfflineLocationEntity.class}, version = 1, exportSchema = false)
public abstract class LSDatabase extends RoomDatabase {
    public abstract LSOfflineLocationDao LSOfflineLocationDao();
}
