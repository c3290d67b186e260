/*
 * Maps server information type names such as "HotelInformation" to the category keys declared here
 * and to map icon resources. Both lookups compare with TextUtils.equals in a fixed if-else chain,
 * so null or unknown names fall through to a default rather than failing. The two methods are
 * independent; for example, "OtherInformation" becomes foods but gets the generic more icon.
 */
package com.dorrerio.project.models;

import android.text.TextUtils;

import com.melnonia.aichumen.R;

public class DetailType {

    /**
     * 食
     */
    public static final String foods = "foods";
    /**
     * 住
     */
    public static final String hotels = "hotels";
    /**
     * 行
     */
    public static final String travels = "travels";
    /**
     * 医
     */
    public static final String medicals = "medicals";
    /**
     * 游
     */
    public static final String relaxations = "relaxations";
    /**
     * 购
     */
    public static final String shoppings = "shoppings";
    /**
     * 金融
     */
    public static final String banks = "banks";
    /**
     * 公共设施
     */
    public static final String toilets = "toilets";
    /**
     * 交通
     */
    public static final String traffics = "traffics";
    /**
     * 其他
     */
    public static final String others = "others";

    /**
     * Checks names in order and returns the first match. E.g. "HotelInformation" gives "hotels",
     * while null or "Foo" reaches the else and gives "others".
     */
    public static String getInfomationType(String bmob_infomation_type) {
        String type;
        // StationBean and OtherInformation, below, both map to foods, as FoodInformation does.
        if (TextUtils.equals(bmob_infomation_type,"StationBean")){
            type = DetailType.foods;
        }
        else if (TextUtils.equals(bmob_infomation_type, "FoodInformation")) {
            type = DetailType.foods;
        } else if (TextUtils.equals(bmob_infomation_type, "HotelInformation")) {
            type = DetailType.hotels;
        } else if (TextUtils.equals(bmob_infomation_type, "TravelInformation")) {
            // TravelInformation maps to traffics, and TrafficInformation, further down, maps to
            // travels; callers comparing results must expect this pairing.
            type = DetailType.traffics;
        } else if (TextUtils.equals(bmob_infomation_type, "MedicalInformation")) {
            type = DetailType.medicals;
        } else if (TextUtils.equals(bmob_infomation_type, "RelaxationInformation")) {
            type = DetailType.relaxations;
        } else if (TextUtils.equals(bmob_infomation_type, "ShoppingInformation")) {
            type = DetailType.shoppings;
        } else if (TextUtils.equals(bmob_infomation_type, "BankInformation")) {
            type = DetailType.banks;
        } else if (TextUtils.equals(bmob_infomation_type,"OtherInformation")) {
            type = DetailType.foods;
        } else if (TextUtils.equals(bmob_infomation_type,"ToiletInformation")) {
            type = DetailType.toilets;
        } else if (TextUtils.equals(bmob_infomation_type,"TrafficInformation")) {
            type = DetailType.travels;
        }else {
            // Also reached for null, since TextUtils.equals with a null argument only matches
            // another null.
            type = DetailType.others;
        }
        return type;
    }

    /**
     * Starts from the generic more icon and overwrites it on a match, so an unlisted or null name,
     * e.g. "Foo", returns icon_map_more_d.
     */
    public static int getInfomationIcon(String infomationType){
        int res_id = R.drawable.icon_map_more_d;
        // StationBean and TrafficInformation share the same transport icon.
        if (TextUtils.equals(infomationType,"StationBean")){
            res_id = R.drawable.icon_map_transp_d;// 交通换乘
        }else if (TextUtils.equals(infomationType,"FoodInformation")){
            res_id = R.drawable.icon_map_food_d;// 餐饮美食
        } else if (TextUtils.equals(infomationType,"HotelInformation")){
            res_id = R.drawable.icon_map_hotel_d;// 旅馆住宿
        } else if (TextUtils.equals(infomationType,"TravelInformation")){
            res_id = R.drawable.icon_map_print_d;// 旅遊觀光
        } else if (TextUtils.equals(infomationType,"MedicalInformation")){
            res_id = R.drawable.icon_map_hospital_d;// 医疗机构
        } else if (TextUtils.equals(infomationType,"RelaxationInformation")){
            res_id = R.drawable.icon_map_entertainment_d;// 休闲娱乐
        } else if (TextUtils.equals(infomationType,"ShoppingInformation")){
            res_id = R.drawable.icon_map_market_d;// 购物消费
        } else if (TextUtils.equals(infomationType,"BankInformation")){
            res_id = R.drawable.icon_map_bank_d;// 金融服务
        } else if (TextUtils.equals(infomationType,"OtherInformation")){
            // Sets the same icon as the default, so this branch leaves the result unchanged.
            res_id = R.drawable.icon_map_more_d;// 生活服务
        } else if (TextUtils.equals(infomationType,"ToiletInformation")){
            res_id = R.drawable.icon_map_wc_d;// 公共设施
        } else if (TextUtils.equals(infomationType,"TrafficInformation")){
            res_id = R.drawable.icon_map_transp_d;// 交通运输
        }
        return res_id;
    }
}
