/*
 * Stores one category entry in channel_item_table: its id, name, image URL and type as strings, a
 * display order, a visibility flag, and the time it was last synced. ORMLite fills and reads the
 * columns through the setters and getters, except for the generated key.
 */
package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "channel_item_table")
public class ChannelItem {

    /**
     * Lacking useGetSet, the key is read and written by reflection on the field. The database
     * assigns it on insert, so getId is 0 on an unsaved item.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "category_id", useGetSet = true)
    private String category_id;
    @DatabaseField(columnName = "category_name", useGetSet = true)
    private String category_name;
    @DatabaseField(columnName = "category_image_url", useGetSet = true)
    private String category_image_url;
    @DatabaseField(columnName = "category_type", useGetSet = true)
    private String category_type;
    /**
     * A plain int order value; nothing here sorts by it, so callers that need ordering must query
     * or sort on order_index themselves.
     */
    @DatabaseField(columnName = "order_index", useGetSet = true)
    private int orderIndex;
    @DatabaseField(columnName = "is_show", useGetSet = true)
    private boolean isShow;
    /**
     * Stored as a long; the unit is whatever the caller writes, and no conversion happens here.
     */
    @DatabaseField(columnName = "sync_time", useGetSet = true)
    private long sync_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image_url() {
        return category_image_url;
    }

    public void setCategory_image_url(String category_image_url) {
        this.category_image_url = category_image_url;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public long getSync_time() {
        return sync_time;
    }

    public void setSync_time(long sync_time) {
        this.sync_time = sync_time;
    }
}
