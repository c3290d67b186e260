package com.dorrerio.project.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.Log;

/**
 * 图片尺寸格式化工具
 */
@SuppressLint("DefaultLocale")
public class BitmapUrlFormatUtils {

    private static int sizeSmall;
    private static int sizeList;
    private static int sizeNormal;
    private static int sizeStationicon;


    /**
     * 格式化获取站点Icon
     *
     * @param url 图片原地址
     * @return 返回尺寸裁剪后的 地址
     */
    public static String formatStationIcon(String url) {
        // sizeSmall doubles as the "initialised" flag for all four sizes.
        if (sizeSmall == 0) {
            initSize();
        }
        // Very short or null URLs come back unchanged, without size suffixes.
        if (url == null || url.length() <= 5) {
            return url;
        }

        return String.format(getFormatUrl(url), sizeStationicon, sizeStationicon);
    }

    /**
     * Adds "_%dx%d" before the last dot; for example "a/b.jpg" becomes "a/b_%dx%d.jpg", then
     * "a/b_100x100.jpg" at density 2 for a 50 dp icon. A "%" of the URL (percent-encoding) is
     * doubled, so formatting gives it back as it was. A URL with no dot makes lastIndexOf return
     * -1 and substring throw.
     */
    public static String getFormatUrl(String url){
        int index = url.lastIndexOf(".");
        String name = url.substring(0, index).replace("%", "%%");
        String postfix = url.substring(index, url.length()).replace("%", "%%");
        Log.i("getFormatUrl",name+"_%dx%d"+postfix);

        return name+"_%dx%d"+ postfix;
    }

    /**
     * 格式化获取小尺寸Icon
     *
     * @param url 图片原地址
     * @return 返回尺寸裁剪后的 地址
     */
    public static String formatIcon(String url) {
        if (sizeSmall == 0) {
            initSize();
        }
        if (url == null || url.length() <= 5) {
            return url;
        }

        return String.format(getFormatUrl(url), sizeSmall, sizeSmall);
    }

    /**
     * 格式化获取列表大小尺寸图片
     *
     * @param url 图片原地址
     * @return 返回尺寸裁剪后的 地址
     */
    public static String formatList(String url) {
        if (sizeSmall == 0) {
            initSize();
        }
        if (url == null || url.length() <= 5) {
            return url;
        }
        return String.format(getFormatUrl(url), sizeList, sizeList);
    }


    /**
     * 格式化获取正常大小尺寸图片
     *
     * @param url 图片原地址
     * @return 返回尺寸裁剪后的 地址
     */
    public static String formatNormal(String url) {
        if (sizeSmall == 0) {
            initSize();
        }
        if (url == null || url.length() <= 5) {
            return url;
        }

        return String.format(getFormatUrl(url), sizeNormal, sizeNormal);
    }

    /**
     * 初始化图片的像素
     */
    private static void initSize() {
        // Sizes come from the system display density, so at density 3 the list size is 840 px.
        sizeStationicon = dpToPx(50);
        sizeSmall = dpToPx(50);
        sizeList = dpToPx(280);
        sizeNormal = dpToPx(300);
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(int dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Truncates toward zero rather than rounding.
        return (int) (dpValue * scale);
    }
}
