package com.dorrerio.project.models;

/**
 * An image as the client reads it.
 */
public class AppImage {
    private String objectId;
    private String url;
    private String realurl;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Falls back to url, so an image sent with only a url still shows.
     */
    public String getRealurl() {
        return realurl != null ? realurl : url;
    }

    /**
     * Setting realurl back to null restores the fallback to url.
     */
    public void setRealurl(String realurl) {
        this.realurl = realurl;
    }
}
