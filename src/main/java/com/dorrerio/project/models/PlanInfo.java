package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的行程计划草稿
 */
@DatabaseTable(tableName = "plan_info")
public class PlanInfo {

    /**
     * ORMLite assigns _id on create, so keep it 0 for a new draft.
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int id;

    /**
     * useGetSet makes ORMLite call getPlan_id and setPlan_id. Renaming the field or its accessors
     * breaks the mapping.
     */
    @DatabaseField(columnName = "plan_id", useGetSet = true)
    private String plan_id;

    @DatabaseField(columnName = "plan_name", useGetSet = true)
    private String plan_name;

    /**
     * 出发时间，毫秒数的文本
     */
    @DatabaseField(columnName = "plan_time", useGetSet = true)
    private String plan_time;

    @DatabaseField(columnName = "plan_desc", useGetSet = true)
    private String plan_desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    /**
     * Parse with Long.parseLong: "60000" means 60000 ms after the epoch.
     */
    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public String getPlan_desc() {
        return plan_desc;
    }

    public void setPlan_desc(String plan_desc) {
        this.plan_desc = plan_desc;
    }
}
