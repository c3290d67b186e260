/*
 * Shows a list of chosen picture strings, each with a delete button that removes that entry and
 * redraws the list. The row at the last position hides its delete button. Pictures load with the
 * loader's default display options rather than the shared option sets.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;

import java.util.List;

public class ChoosePictureAdapter extends BaseImageAdapter<String> {

    public ChoosePictureAdapter( List<String> items,
                                Context context) {
        super(items, context);
    }

    @Override
    public int getCount() {
        // The count is exactly the list size with no extra slot, so the last real picture is the
        // one whose delete button is hidden.
        return items.size();
    }

    @Override
    public View getView(int position, String item, View convertView) {
        EventHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chooce_picture, null);
            holder = new EventHolder();
            holder.edit = (ImageView) convertView.findViewById(R.id.image_select);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_pic);
            convertView.setTag(holder);
        } else {
            holder = (EventHolder) convertView.getTag();
        }


        // The two-argument displayImage uses the loader's default display options, not options or
        // circleOptions.
        imageLoader.displayImage(item, holder.edit);

        // With four items, positions 0 to 2 show delete and position 3 hides it; both branches are
        // set because a recycled row keeps its earlier visibility.
        if (getCount() - 1 == position){
            holder.delete.setVisibility(View.GONE);
        }else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, so a recycled row removes the string it shows
        // now; removal goes by value, not by position.
        holder.delete.setOnClickListener(new MyClickListener(item));
        return convertView;
    }

    private class MyClickListener implements View.OnClickListener {
        private String mT;

        public MyClickListener(String t) {
            mT = t;
        }

        @Override
        public void onClick(View v) {
            // The redraw lets the new last row hide its delete button.
            removeItem(mT);
            notifyDataSetChanged();
        }
    }


    private static class EventHolder {
        private TextView status;
        private ImageView share;
        private ImageView delete;
        private ImageView edit;
    }


    @Override
    public int getLoadingResouce() {
        return R.drawable.acm_btn_tj;
    }

    @Override
    public int getEmptyResouce() {
        return R.drawable.acm_btn_tj;
    }

    @Override
    public int getFailResouce() {
        return R.drawable.acm_btn_tj;
    }
}
