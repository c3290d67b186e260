package com.dorrerio.project.models;

/**
 * Upload body of a travel plan; travelStartDate is in epoch milliseconds.
 */
public class PlanInfoBean {
    private String title;
    private String travelPath;
    /**
     * Long rather than long, so an unset date stays null and Gson omits the key instead of sending
     * 0.
     */
    private Long travelStartDate;
    private ParagraghBean[] paragraphs;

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

    public Long getTravelStartDate() {
        return travelStartDate;
    }

    public void setTravelStartDate(Long travelStartDate) {
        this.travelStartDate = travelStartDate;
    }

    public ParagraghBean[] getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(ParagraghBean[] paragraphs) {
        this.paragraphs = paragraphs;
    }
}
