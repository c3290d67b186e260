/*
 * Binds store entries into adapter_food_store rows. getView inflates a row and looks up its views
 * once, or takes the holder back from a recycled row's tag. setData then writes the name, a
 * space-joined tag line and the map icon, loaded through the rectangular options and their
 * placeholders.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FoodStoreAdapter extends BaseImageAdapter<InformationBean> {

    public FoodStoreAdapter(List<InformationBean> items, Context context) {
        super(items, context);
    }

    /**
     * Keeps the row's views found once at inflate time, so rebinding does not search the layout
     * again.
     */
    public static class TextHolder {
        private TextView name;
        private TextView tags;
        private TextView spend;
        private TextView distance;
        private ImageView imageView;
    }

    @Override
    public View getView(int position, InformationBean item, View convertView) {
        TextHolder holder = null;
        if (convertView == null) {
            holder = new TextHolder();
            convertView = inflater.inflate(R.layout.adapter_food_store, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.store_name);
            holder.tags = (TextView) convertView.findViewById(R.id.tags);
            holder.spend = (TextView) convertView.findViewById(R.id.spend_price);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        setData(holder, item);
        return convertView;
    }

    private void setData(TextHolder holder, InformationBean item) {
        holder.name.setText(item.getName());
        // Each tag is followed by one space; for tags "spicy" and "noodles" the line reads "spicy
        // noodles " with a trailing space. A null collection gives an empty string, which also
        // clears a recycled row.
        StringBuffer buffer = new StringBuffer();
        Collection<String> buff = item.getTags();
        if (buff != null) {
            Iterator<String> iterator = buff.iterator();
            while (iterator.hasNext()) {
                buffer.append(iterator.next() + " ");
            }
        }
        holder.tags.setText(buffer.toString());

        // url stays null when the entry has no map icon, and that null is passed to formatIcon.
        String url = null;
        if (item.getMapIcon() != null) {
            url = item.getMapIcon().getUrl();
        }
        imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(url), holder.imageView, options);
    }

    @Override
    public int getLoadingResouce() {
        return 0;
    }

    @Override
    public int getEmptyResouce() {
        return 0;
    }

    @Override
    public int getFailResouce() {
        return 0;
    }
}
