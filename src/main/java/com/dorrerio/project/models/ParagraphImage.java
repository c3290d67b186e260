/*
 * Stores one image path in paragraph_image, tied through a foreign key to the ParagraphInfo row it
 * belongs to.
 */
package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 段落图片
 */
@DatabaseTable(tableName = "paragraph_image")
public class ParagraphImage {

    /**
     * 主键，对于该项来说仅仅为图片的序号
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int id;

    /**
     * 路径地址
     */
    @DatabaseField(columnName = "img_path", useGetSet = true)
    private String img_path;

    /**
     * 所属段落
     */
    @DatabaseField(columnName = "paragragh_info_id", foreign = true, foreignColumnName = "_id")
    private ParagraphInfo paragraghInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    /**
     * As a foreign field, only the parent's id is stored in paragragh_info_id. An object read back
     * from the table therefore has a ParagraphInfo with just its id set until it is refreshed.
     */
    public ParagraphInfo getParagraghInfo() {
        return paragraghInfo;
    }

    public void setParagraghInfo(ParagraphInfo paragraghInfo) {
        this.paragraghInfo = paragraghInfo;
    }

    @Override
    public String toString() {
        // Embeds the parent's toString, which in turn embeds its PlanInfo.
        return "ParagraphImage [id=" + id + ", img_path=" + img_path
                + ", paragraghInfo=" + paragraghInfo + "]";
    }
}
