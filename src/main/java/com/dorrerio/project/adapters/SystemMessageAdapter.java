/*
 * Binds system messages to rows that show the message content and its creation date, reusing rows
 * through a holder kept in the view tag.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.models.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends BaseItemAdapter<SystemMessage> {
    /**
     * A separate copy of the context, used to build a LayoutInflater in getView instead of the
     * base class inflater.
     */
    private Context context;

    /**
     * The parameters come in the order context, list, the reverse of the superclass constructor.
     */
    public SystemMessageAdapter(Context context, List<SystemMessage> datas) {
        super(datas, context);
        this.context = context;
    }

    @Override
    public View getView(int position, SystemMessage item, View view) {
        ViewHolder holder;
        if (view == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
            holder = new ViewHolder();
            holder.time = (TextView) view.findViewById(R.id.create_time);
            holder.content = (TextView) view.findViewById(R.id.message_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData(holder, item);
        return view;
    }

    private void setData(ViewHolder holder, SystemMessage item) {
        holder.content.setText(item.getContent());
        // The creation date is shown exactly as getCreateDate returns it, with no formatting here.
        holder.time.setText(item.getCreateDate());
    }

    private class ViewHolder {
        public TextView content;
        public TextView time;
    }
}
