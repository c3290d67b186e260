/*
 * Shows each station notice's title in a bare TextView built in code, with no layout file.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.acm.rest.station.StationNoticeBean;
import com.dorrerio.project.utils.Utils;

import java.util.List;

/**
 * 用来显示字符选择对话框的adapter
 */

public class SimpleDisplayAdapter extends BaseItemAdapter<StationNoticeBean> {


    public SimpleDisplayAdapter(List<StationNoticeBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, StationNoticeBean item, View view) {
        // Padding of 10dp left and right and 15dp top and bottom is set once, on creation.
        // Recycled views keep it, so only the text changes on each bind.
        if (view == null) {
            view = new TextView(mContext);
            view.setPadding(Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15));
        }
        ((TextView) view).setText(item.getTitle());
        return view;
    }
}
