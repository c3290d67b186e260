/*
 * Maps a point-of-interest type name to its map marker drawable through one lazily created shared
 * instance. getInstance stores the latest context on that instance, so getItem resolves resources
 * with whichever context was passed last. Each getItem call loads a fresh drawable from resources
 * instead of reading the icons map.
 */
package com.dorrerio.project.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melnonia.aichumen.R;

import java.util.HashMap;

public class PoiDrawableIconFactory {
    private HashMap<String, Drawable> icons = new HashMap<String, Drawable>();
    private Context mContext;

    private static PoiDrawableIconFactory iconFactory;

    public static PoiDrawableIconFactory getInstance(Context context) {
        if (iconFactory == null) {
            iconFactory = new PoiDrawableIconFactory();
        }
        // The context is replaced on every call, not only on creation, so the factory follows the
        // most recent caller.
        iconFactory.mContext = context;
        return iconFactory;
    }

    public Drawable getItem(String type) {
        Drawable d = makeIcon(type);
        return d;
    }

    private Drawable makeIcon(String type) {
        Drawable normal_d = null;
        // TextUtils.equals treats two nulls as equal and null against a string as unequal, so a
        // null type falls through to the default icon.
        if (TextUtils.equals(type, "StationBean")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_transport);
        } else if (TextUtils.equals(type, "FoodInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_food);
        } else if (TextUtils.equals(type, "HotelInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_hotel);
        } else if (TextUtils.equals(type, "TravelInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_view);
        } else if (TextUtils.equals(type, "MedicalInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_hospital);
        } else if (TextUtils.equals(type, "RelaxationInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_entertainment);
        } else if (TextUtils.equals(type, "ShoppingInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_market);
        } else if (TextUtils.equals(type, "BankInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_bank);
        } else if (TextUtils.equals(type, "OtherInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_more);
        } else if (TextUtils.equals(type, "ToiletInformation")) {
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_wc);
        } else if (TextUtils.equals(type, "TrafficInformation")) {
            // Traffic shares the transport icon with stations.
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_transport);
        } else {
            // Any unrecognised name gets the same icon as OtherInformation.
            normal_d = mContext.getResources().getDrawable(R.drawable.icon_map_more);
        }
        return normal_d;
    }
}
