package com.dorrerio.project.models;

import com.amap.api.maps.model.Marker;
import java.util.List;

/**
 * A point of interest or scenic spot as the client reads it; ownMarker is its map marker, not JSON.
 */
public class AroundDetails {
    private String objectId;
    private String name;
    private String shortName;
    private String type;
    /**
     * tags and images are null when the reply leaves them out, so check before iterating.
     */
    private String[] tags;
    private AppImage mainImage;
    private AppImage homeImage;
    private List<AppImage> images;
    /**
     * Left at 0.0 when the reply omits a position. That is a real coordinate, so a missing
     * position looks like a present one.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String content;
    private String telephone;
    private String priceDescription;
    private String openTiemDescription;
    private String trafficInfo;
    /**
     * Prices and times stay text exactly as sent. Nothing here parses or compares them.
     */
    private String lowestPrice;
    private String highestPrice;
    private String openTime;
    private String closeTime;
    private String peolePrice;
    /**
     * 0 when the reply has no priority.
     */
    private int priority;
    /**
     * transient, so Gson and Java serialization skip it. It is null on every parsed object until
     * setOwnMarker is called.
     */
    private transient Marker ownMarker;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public AppImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(AppImage mainImage) {
        this.mainImage = mainImage;
    }

    public AppImage getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(AppImage homeImage) {
        this.homeImage = homeImage;
    }

    public List<AppImage> getImages() {
        return images;
    }

    public void setImages(List<AppImage> images) {
        this.images = images;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public String getOpenTiemDescription() {
        return openTiemDescription;
    }

    public void setOpenTiemDescription(String openTiemDescription) {
        this.openTiemDescription = openTiemDescription;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getPeolePrice() {
        return peolePrice;
    }

    public void setPeolePrice(String peolePrice) {
        this.peolePrice = peolePrice;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Marker getOwnMarker() {
        return ownMarker;
    }

    /**
     * This only replaces the reference. An old marker stays on the map until it is removed there.
     */
    public void setOwnMarker(Marker ownMarker) {
        this.ownMarker = ownMarker;
    }
}
