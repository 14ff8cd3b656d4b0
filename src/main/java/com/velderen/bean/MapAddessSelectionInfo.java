/*
 * Holds one candidate place from map point selection. Its fields are set one by one with setters
 * as a geocoding result is read.
 */
package com.velderen.bean;

/**
 * 地图选点的一个地点 (MapSelectionModel 逆地理编码结果, MapSelectionActivity 列表)
 */
public class MapAddessSelectionInfo {

    private String address;
    /**
     * These coordinates are primitive doubles, so an unset point reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    private String title;
    /**
     * This is written as text by setDistace. No getter reads it back in this class.
     */
    private String distace;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDistace(String distace) {
        this.distace = distace;
    }
}
