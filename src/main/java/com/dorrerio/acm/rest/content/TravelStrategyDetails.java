/*
 * Detailed form of TravelStrategyBean with the same start date and path, an ordered list of
 * paragraphs, and an implementation of SocialBeanInterface. It shares no supertype with
 * TravelStrategyBean for these fields, so converting between them copies each field by hand.
 */
package com.dorrerio.acm.rest.content;

import com.dorrerio.social.SocialBeanInterface;

import java.util.Date;
import java.util.List;

public class TravelStrategyDetails extends ContentDetails implements SocialBeanInterface {
    private List<ParagraphBean> paragraphs;
    private Date traveStartDate;
    private String travelPath;

    public List<ParagraphBean> getParagraphs() {
        return paragraphs;
    }

    /**
     * The list is kept by reference, not copied, so later edits by the caller show through the
     * getter.
     */
    public void setParagraphs(List<ParagraphBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public Date getTraveStartDate() {
        return traveStartDate;
    }

    public void setTraveStartDate(Date traveStartDate) {
        this.traveStartDate = traveStartDate;
    }

    public String getTravelPath() {
        return travelPath;
    }

    public void setTravelPath(String travelPath) {
        this.travelPath = travelPath;
    }
}
