/*
 * Room row for a location captured offline, with latitude, longitude and timestamp all held as
 * text. The copy constructor turns any ILSOfflineLocationEntity into a storable row, and the
 * getters expose the row through that same interface.
 */
package com.app.lanvabex.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.app.lanvabex.model.ILSOfflineLocationEntity;

@Entity(tableName = "OfflineLocation")
public class LSOfflineLocationEntity implements ILSOfflineLocationEntity {

    /**
     * The timestamp string is the primary key, so two rows can never share the same timestamp, and
     * Room requires it to be non-null.
     */
    @NonNull
    @PrimaryKey
    public String timestamp;
    public String lat;
    public String lon;

    public LSOfflineLocationEntity() {
    }

    public LSOfflineLocationEntity(ILSOfflineLocationEntity value) {

        this.timestamp = value.gettimestamp();
        this.lat = value.getlat();
        this.lon = value.getlon();
    }

    public void setTimestamp(@NonNull String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLong(String lon) {
        this.lon = lon;
    }

    @Override
    public String gettimestamp() {
        return this.timestamp;
    }

    @Override
    public String getlat() {
        return this.lat;
    }

    @Override
    public String getlon() {
        return this.lon;
    }
}
