package com.dorrerio.project.models;

/**
 * 友盟记录
 */
public class MobClickID {

    /**
     * 进入订票
     */
    public static final String ENTER_BUY_TICKET = "enter_buy_ticket";
    /**
     * 推出订票
     */
    public static final String QUIT_BUY_TICKET = "quit_buy_ticket";
    /**
     * 购票成功
     */
    public static final String BUY_TICKET_SUCCESS = "buy_ticket_success";
    /**
     * 进入站点电子地图
     */
    public static final String ENTER_STATION_MAP = "enter_station_map";
    /**
     * 进入站点详情
     */
    public static final String ENTER_STATION_DETAIL = "enter_station_detail";
    /**
     * 进入QQ客服
     */
    public static final String ENTER_QQ_SERVER = "enter_qq_server";
    /**
     * 进入实时公交
     */
    public static final String ENTER_STATION_REAL = "enter_station_real";
    /**
     * 进入列车时刻表
     */
    public static final String ENTER_STATION_TIMETABLE = "enter_station_timetable";
    /**
     * 进入周边POI
     */
    public static final String ENTER_AROUND_POI = "enter_around_poi";
    /**
     * 进入周边景区
     */
    public static final String ENTER_SCENIC = "enter_scenic";
    /**
     * 进入旅行计划
     */
    public static final String ENTER_TRAVEL_PLAN = "enter_travel_plan";
    /**
     * 进入旅行论坛
     */
    public static final String ENTER_DISCUSS = "enter_discuss";
    /**
     * 点击消息
     */
    public static final String ENTER_MESSAGE = "enter_message";
}
