package com.dorrerio.project.models;

import com.dorrerio.acm.rest.content.AccountActionStatics;
import com.dorrerio.acm.rest.content.ActionStatics;
import com.dorrerio.acm.rest.content.CommentBean;

import java.util.List;

/**
 * Plain response holder for a travel plan; the lists may be null when the server omits them.
 */
public class TravelPlanDetailBean {
    private String objectId;
    private String title;
    private String summary;
    private Account author;
    private AppImage mainImage;
    /**
     * Route kept as free text; no structure is enforced here.
     */
    private String travelPath;
    /**
     * Stored as a string; no date format is checked.
     */
    private String traveStartDate;
    /**
     * The list order is the display order of the paragraphs.
     */
    private List<ParagraghBean> paragraphs;
    /**
     * The global counts and the current user's state are separate and may be null independently.
     */
    private ActionStatics globalActionStatics;
    private AccountActionStatics selfActionStatics;
    /**
     * Comments use CommentBean, not the Comment model defined in this package.
     */
    private List<CommentBean> comments;

    /**
     * 获取计划ID标识
     *
     * @return objectId 计划ID标识
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * 设置计划ID标识
     *
     * @param objectId 计划ID标识
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * 旅行计划标题
     *
     * @return title 旅行计划标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 旅行计划简述
     *
     * @return summary 旅行计划简述
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 设置简述
     *
     * @param summary 简述
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 发布作者
     *
     * @return author 发布作者
     */
    public Account getAuthor() {
        return author;
    }

    /**
     * 设置发布作者
     *
     * @param author 发布作者
     */
    public void setAuthor(Account author) {
        this.author = author;
    }

    /**
     * 封面图片
     *
     * @return mainImage 封面图片
     */
    public AppImage getMainImage() {
        return mainImage;
    }

    /**
     * 设置封面图片
     *
     * @param mainImage 封面图片
     */
    public void setMainImage(AppImage mainImage) {
        this.mainImage = mainImage;
    }

    /**
     * 旅行路线
     *
     * @return travelPath 旅行路线
     */
    public String getTravelPath() {
        return travelPath;
    }

    /**
     * 设置旅行路线
     *
     * @param travelPath 旅行路线
     */
    public void setTravelPath(String travelPath) {
        this.travelPath = travelPath;
    }

    /**
     * 旅行开始时间
     *
     * @return traveStartDate 旅行开始时间
     */
    public String getTraveStartDate() {
        return traveStartDate;
    }

    /**
     * 设置开始时间
     *
     * @param traveStartDate 开始时间
     */
    public void setTraveStartDate(String traveStartDate) {
        this.traveStartDate = traveStartDate;
    }

    /**
     * 旅行计划详情段落，有序
     *
     * @return paragraphs 旅行计划详情段落
     */
    public List<ParagraghBean> getParagraphs() {
        return paragraphs;
    }

    /**
     * 设置旅行计划详情段落
     *
     * @param paragraphs 旅行计划详情段落
     */
    public void setParagraphs(List<ParagraghBean> paragraphs) {
        // Stores the caller's list reference, so later changes to that list show up here.
        this.paragraphs = paragraphs;
    }

    /**
     * 全局点赞统计
     *
     * @return globalActionStatics 全局赞统计
     */
    public ActionStatics getGlobalActionStatics() {
        return globalActionStatics;
    }

    /**
     * 设置全局赞统计
     *
     * @param globalActionStatics 全局赞统计
     */
    public void setGlobalActionStatics(ActionStatics globalActionStatics) {
        this.globalActionStatics = globalActionStatics;
    }

    /**
     * 用户点赞状态
     *
     * @return selfActionStatics 用户点赞状态
     */
    public AccountActionStatics getSelfActionStatics() {
        return selfActionStatics;
    }

    /**
     * 设置用户点赞状态
     *
     * @param selfActionStatics 用户点赞状态
     */
    public void setSelfActionStatics(AccountActionStatics selfActionStatics) {
        this.selfActionStatics = selfActionStatics;
    }

    /**
     * 旅行计划下的评论
     *
     * @return comments 旅行计划下的评论
     */
    public List<CommentBean> getComments() {
        return comments;
    }

    /**
     * 设置评论
     *
     * @param comments 评论
     */
    public void setComments(List<CommentBean> comments) {
        // Stores the caller's list reference without copying it.
        this.comments = comments;
    }
}
