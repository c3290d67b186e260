package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市天气编码
 */
@DatabaseTable(tableName = "city_code")
public class CityCode {

    /**
     * ORMLite fills _id on create, so leave it 0 for a new row. useGetSet makes ORMLite call these
     * accessors, so they must keep their names.
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = "city_name", useGetSet = true)
    private String cityName;

    @DatabaseField(columnName = "city_code", useGetSet = true)
    private String cityCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
