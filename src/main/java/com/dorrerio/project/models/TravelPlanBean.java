package com.dorrerio.project.models;

/**
 * List row of a travel plan.
 */
public class TravelPlanBean {
    private String objectId;
    private String title;
    private String travelPath;
    /**
     * mainImage is null when the reply leaves it out.
     */
    private AppImage mainImage;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTravelPath() {
        return travelPath;
    }

    public void setTravelPath(String travelPath) {
        this.travelPath = travelPath;
    }

    public AppImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(AppImage mainImage) {
        this.mainImage = mainImage;
    }
}
