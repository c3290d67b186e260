package com.dorrerio.project.models;

/**
 * The air quality index arrives as text and is kept unparsed.
 */
public class Aqi {
    private String aqi;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }
}
