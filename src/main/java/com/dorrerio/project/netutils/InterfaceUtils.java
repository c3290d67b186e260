package com.dorrerio.project.netutils;

/**
 * The server's URLs that the screens build from ids.
 */
public class InterfaceUtils {

	/**
	 * Every URL below starts here, the share links included.
	 */
	public static final String HOST = "http://app.example";
	/**
	 * Ends with "/", so paths join without a leading slash: API + "stations/7" gives HOST +
	 * "/acm/rest/api/stations/7".
	 */
	public static final String API = HOST + "/acm/rest/api/";

	/**
	 * Ids go in as given and are not URL-encoded, so they must be path-safe.
	 */
	public static String getTravelDetailed(String id) {
		return API + "content/travelStrategies/" + id;
	}

	/**
	 * type: shits, travelStrategies or leavedMessages; action: praise, step, favorate or
	 * cancelFavorate (see SocialUtils).
	 */
	public static String getDealsoicalurl(String type, String id, String action) {
		return API + "content/" + type + "/" + id + "/" + action;
	}

	public static String getShitContent(String id) {
		return API + "content/shits/" + id;
	}

	public static String getMessageDetailUrl(String id) {
		return API + "content/leavedMessages/" + id;
	}

	public static String getCategorieShit() {
		return API + "content/shits/categories";
	}

	public static String getCategorieMessage() {
		return API + "content/leavedMessages/categories";
	}

	public static String getMyMessage() {
		return API + "content/leavedMessages/my";
	}

	public static String getMyTravel() {
		return API + "content/travelStrategies/my";
	}

	public static String getMessageFavorate() {
		return API + "content/leavedMessages/favorates";
	}

	public static String getShitFavorate() {
		return API + "content/shits/favorates";
	}

	public static String getTravelFavorate() {
		return API + "content/travelStrategies/favorates";
	}

	public static String getSaveMessageUrl() {
		return API + "content/leavedMessages/save";
	}

	/**
	 * This differs from getSendCommentUrl only by the trailing "s": "comments" here, "comment"
	 * there.
	 */
	public static String getRealCommentUrl(String type, String id) {
		return API + "content/" + type + "/" + id + "/comments";
	}

	public static String getSendCommentUrl(String type, String id) {
		return API + "content/" + type + "/" + id + "/comment";
	}

	public static String getCommentpraisersUrl(String type, String id) {
		return API + "content/" + type + "/" + id + "/praisers";
	}

	/**
	 * This takes a comment id, not a content type, and uses the singular "content/comment/" path.
	 */
	public static String getComentPraisers(String commentId) {
		return API + "content/comment/" + commentId + "/praise";
	}

	public static String getReplyUrl(String commentId) {
		return API + "content/comment/" + commentId + "/reply";
	}

	public static String getMineInfo() {
		return API + "profile/mine";
	}

	public static String getUserInfoUrl(String id) {
		return API + "profile/" + id;
	}

	public static String getChangeUserInfoUrl(String accountId) {
		return API + "profile/" + accountId + "/modification";
	}

	public static String getStationDetailed(String id) {
		return API + "stations/" + id;
	}

	/**
	 * type: a DetailType key, or "all".
	 */
	public static String getNeary(String type) {
		return API + "informations/" + type + "/nearby";
	}

	public static String getNearyInfoMation(String type, String id) {
		return API + "informations/" + type + "/" + id;
	}

	/**
	 * The same as getNearyInfoMation("travels", id).
	 */
	public static String getJindian_detailed(String id) {
		return getNearyInfoMation("travels", id);
	}

	/**
	 * Keeps the trailing slash: API + "informations/travels/".
	 */
	public static String getNearJDUrl() {
		return API + "informations/travels/";
	}

	public static String getRecommendFoods(String id) {
		return API + "informations/travels/" + id + "/recommendFoods";
	}

	public static String getRecommendHotels(String id) {
		return API + "informations/travels/" + id + "/recommendHotels";
	}

	public static String getRecommendPlans(String id) {
		return API + "informations/travels/" + id + "/travelStrategies";
	}

	/**
	 * The share links are web pages for other people to open; the app does not fetch them.
	 */
	public static String getShareTavelUrl(String id) {
		return HOST + "/share/travelStrategies/" + id;
	}

	public static String getShareShitUrl(String id) {
		return HOST + "/share/shits/" + id;
	}

	public static String getShareMessageUrl(String id) {
		return HOST + "/share/leavedMessages/" + id;
	}

	/**
	 * Replies {"weatherinfo":{...}} without the usual envelope.
	 */
	public static String getWeatherUrl(String cityCode) {
		return API + "weather/" + cityCode;
	}
}
