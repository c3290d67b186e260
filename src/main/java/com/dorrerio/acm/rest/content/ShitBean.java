/*
 * Content subtype that adds one free-text createdFrom field, stored and returned unchanged.
 */
package com.dorrerio.acm.rest.content;

public class ShitBean extends ContentBean {
    private String createdFrom;

    public String getCreatedFrom() {
        return createdFrom;
    }

    public void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }
}
