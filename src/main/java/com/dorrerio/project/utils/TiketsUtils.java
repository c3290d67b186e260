/*
 * Builds a ticket purchase link that carries the mobile number, a timestamp and an uppercase MD5
 * signature.
 */
package com.dorrerio.project.utils;

import android.annotation.SuppressLint;

public class TiketsUtils {

    public final static String url = "http://203.0.113.10:2222/wap/pages/home.html?";
    public final static String url2 = "http://m.scqcp.com/wap/pages/home.html?";
    public final static String signForm = "YOUR_SIGN_SECRET";
    public final static String buyTikects = "http://m.scqcp.com/wap/pages/home.html?from=mfl&mobile=%1$s&time=%2$s&sign=%3$s";

    @SuppressLint("DefaultLocale")
    private static String md5(String acoutToken, String timeStamp) {
        // The signature input is the mobile number, then the timestamp, then the secret. Both
        // values are also placed unchanged in the link, so the signed values and the sent values
        // are the same.
        String original = acoutToken + timeStamp + signForm;
        String sign = MD5.GetMD5Code(original);
        return sign.toUpperCase();
    }

    public static String getTikectUrl(String mobile, String timeStamp) {
        String url = String.format(buyTikects, mobile, timeStamp, md5(mobile, timeStamp));
        return url;
    }
}
