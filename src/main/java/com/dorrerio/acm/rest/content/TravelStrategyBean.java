/*
 * Content subtype with a start date and a path string. The Date is kept by reference, so later
 * changes to the caller's Date object also show up here.
 */
package com.dorrerio.acm.rest.content;

import java.util.Date;

public class TravelStrategyBean extends ContentBean {
    private Date traveStartDate;
    private String travelPath;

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
