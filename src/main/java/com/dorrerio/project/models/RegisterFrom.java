package com.dorrerio.project.models;

/**
 * 统一app注册来源格式
 */
public class RegisterFrom {
    /**
     * 腾讯QQ
     */
    public static String TENCENT_QQ = "TENCENT_QQ";
    /**
     * 腾讯微信
     */
    public static String TENCENT_WEI_XIN = "TENCENT_WEI_XIN";
    /**
     * 新浪微博
     */
    public static String XINLANG_WEI_BO = "XINLANG_WEI_BO";
}
