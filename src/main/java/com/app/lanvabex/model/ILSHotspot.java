/*
 * Read-only view of a hotspot record. It gives location (coordinates, address, city, region,
 * state, country), identity (SSID, MAC address, site and access type), provider, a distance value
 * and an offline entry key.
 */
package com.app.lanvabex.model;

public interface ILSHotspot {

    String getofflineEntryKey();

    double getDistance();

    String getProviderName();

    String getRegion();

    String getCity();

    String getState();

    String getSiteName();

    String getUid();

    String getSsid();

    String getMacAddress();

    String getCountry();

    String getSiteAddress();

    String getMediaAccessType();

    String getSiteType();

    String getSiteDescription();

    double getLatitude();

    double getLongitude();

    String getPopId();

    String getMapSearchName();

    String getCustomerId();

    int getZomGid();

}
