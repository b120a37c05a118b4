/*
 * Room DAO for the table of fixes waiting to be uploaded; LocationUpdatesService inserts into it
 * when a post fails.
 */
package com.app.lanvabex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.lanvabex.db.entity.LSOfflineLocationEntity;

import java.util.List;

/**
 * Fixes kept while the server could not be reached, until they are uploaded.
 */
@Dao
public interface LSOfflineLocationDao {
    /**
     * A row with the same primary key is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLSOfflineLocation(LSOfflineLocationEntity entity);

    /**
     * Timestamps in yyyy-MM-dd HH:mm:ss form sort as text in time order, so the oldest fix comes
     * first.
     */
    @Query("SELECT * FROM OfflineLocation ORDER BY timestamp")
    List<LSOfflineLocationEntity> loadLSOfflineLocations();

    /**
     * Removes every row whose timestamp string equals the argument.
     */
    @Query("DELETE FROM OfflineLocation WHERE timestamp = :timestamp")
    void deleteLSOfflineLocationEntity(String timestamp);
}
