/*
 * Mutable location holder with a getter and setter for latitude, lontitude, city and error, all
 * Strings that start null. The coordinates are stored as text, so consumers parse them, and error
 * sits beside them in the same object.
 */
package com.obdavio.pay.data;

public class LocationData {
    private String latitude;
    private String lontitude;
    private String city;
    private String error;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
