/*
 * Read-only view of a location fix whose timestamp and coordinates are all strings.
 */
package com.app.lanvabex.model;

public interface ILSOfflineLocationEntity {

    String gettimestamp();

    String getlat();

    String getlon();
}
