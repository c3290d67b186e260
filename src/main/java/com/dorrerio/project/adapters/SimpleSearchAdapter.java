/*
 * Shows each nearby-place item's short name in a bare TextView built in code, with no layout file.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.utils.Utils;

import java.util.List;

/**
 * 用来显示字符选择对话框的adapter
 */

public class SimpleSearchAdapter extends BaseItemAdapter<AroundDetails> {


    public SimpleSearchAdapter(List<AroundDetails> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, AroundDetails item, View view) {
        // Padding of 10dp left and right and 15dp top and bottom is set once, on creation.
        // Recycled views keep it, so only the text changes on each bind.
        if (view == null) {
            view = new TextView(mContext);
            view.setPadding(Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 15));
        }
        ((TextView) view).setText(item.getShortName());
        return view;
    }
}
