package com.dorrerio.acm.rest.content;

import java.io.Serializable;

/**
 * A content category; the id is null for tabs made on the client.
 */
public class CategoryBean implements Serializable {
    /**
     * Null for client-made tabs, so check it before unboxing or using it as a key.
     */
    private Long objectId;
    private String name;

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
