/*
 * Stores one paragraph of text in paragraph_info, linked by foreign key to the PlanInfo it belongs
 * to. It is itself the parent that ParagraphImage rows point at.
 */
package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 段落信息
 */
@DatabaseTable(tableName = "paragraph_info")
public class ParagraphInfo {

    /**
     * 主键,对于该项仅仅为段落的序号
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int id;

    /**
     * 段落文本内容
     */
    @DatabaseField(columnName = "content", useGetSet = true)
    private String content;

    /**
     * 内容所属的计划
     */
    @DatabaseField(columnName = "plan_id", foreign = true, foreignColumnName = "_id")
    private PlanInfo planInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only the plan's id is stored in plan_id, so a row loaded from the table returns a PlanInfo
     * holding just its id until it is refreshed.
     */
    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ParagraphInfo [id=" + id + ", content=" + content
                + ", planInfo=" + planInfo + "]";
    }
}
