/*
 * A plain Java bean with no constructor arguments. userId has only a getter, so only a reflective
 * reader such as Gson can set it. The coordinates and last-seen time are stored as strings and are
 * null until filled, so callers must handle null before they parse them.
 */
package com.app.lanvabex.model;

/**
 * A group member as the team map lists it, with the last known position.
 */
public class GroupMember {
    private Integer userId;
    private String name;
    private String email;
    private String contactNo;
    private String lastSeen;
    private String lat;
    private String lon;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * The accessor pair is named getLong and setLong while the field is lon, so bean-based tools
     * see a property called long.
     */
    public String getLong() {
        return lon;
    }

    public void setLong(String lon) {
        this.lon = lon;
    }
}
