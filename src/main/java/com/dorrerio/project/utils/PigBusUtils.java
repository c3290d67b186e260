/*
 * Builds a ticket page link whose signature is the uppercase MD5 of a fixed secret, a client id
 * and the given token.
 */
package com.dorrerio.project.utils;

import android.annotation.SuppressLint;

public class PigBusUtils {

    public final static String url = "http://weixin.pig84.cn/busOnline/v1/user/home?";
    public final static String url2 = "http://weixin.pig84.com/busOnline/v1/user/home?";
    public final static String signForm = "YOUR_SIGN_SECRET";
    public final static String buyTikects = "http://weixin.pig84.com/busOnline/v1/user/home?client_id=YOUR_CLIENT_ID&access_token=%1$s&singnature=%2$s";

    @SuppressLint("DefaultLocale")
    private static String md5(String acoutToken) {
        // The input order is secret, then client id, then token; changing the order changes every
        // signature.
        String original = signForm + "YOUR_CLIENT_ID" + acoutToken;
        String sign = MD5.GetMD5Code(original);
        return sign.toUpperCase();
    }

    public static String getTikectUrl(String mobile) {
        // The mobile value fills both the access token slot and the signature input.
        String url = String.format(buyTikects, mobile, md5(mobile));
        return url;
    }

}
