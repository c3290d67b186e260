/*
 * Detailed content subtype that implements SocialBeanInterface and adds the same createdFrom
 * string that ShitBean carries.
 */
package com.dorrerio.acm.rest.content;

import com.dorrerio.social.SocialBeanInterface;

public class ShitDetails extends ContentDetails implements SocialBeanInterface {
    private String createdFrom;

    public String getCreatedFrom() {
        return createdFrom;
    }

    public void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }
}
