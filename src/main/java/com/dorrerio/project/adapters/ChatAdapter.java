/*
 * Binds private messages into a chat list with two row layouts. getItemViewType compares each
 * message's sender with the signed-in account and returns 0 for own messages and 1 for others.
 * getView uses that type to pick chat_me_item or chat_other_item when inflating. Because
 * getViewTypeCount reports two types, the list only hands back a recycled row of the matching
 * layout. Each row shows the message text and the sender's avatar through the circular options.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.profile.PrivateMessageBean;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

public class ChatAdapter extends BaseImageAdapter<PrivateMessageBean> {
    /**
     * The account is read once, when the adapter is built, so a current user must be set by then,
     * and later account changes are not seen.
     */
    private Account account = OwnApplication.getInstance().getCurrentUser().getAccount();

    public ChatAdapter(List<PrivateMessageBean> items, Context context) {
        super(items, context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or recycled
        // rows could come back with the wrong layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PrivateMessageBean bean = getItem(position);
        // The sender id is turned into text with "" + so it can be compared by equals with the
        // account id; equal ids give type 0, the own-message layout.
        if (account.getObjectId().equals("" + bean.getFrom().getObjectId())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, PrivateMessageBean item, View convertView) {
        int type = getItemViewType(position);
        ChatHolder holder = null;
        // Only a fresh row needs the type to choose a layout; a recycled convertView already has
        // the right one because of the view-type split.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_me_item, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_other_item, null);
            }
            holder = new ChatHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            // The field called name holds the content TextView, which shows the message text.
            holder.name = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ChatHolder) convertView.getTag();
        }
        setItemData(item, holder);
        return convertView;
    }

    private void setItemData(PrivateMessageBean item, ChatHolder holder) {
        holder.name.setText(item.getContent());
        String urlIcon = null;
        // urlIcon stays null when the sender has no head image, and that null is what formatIcon
        // receives.
        if (item.getFrom().getHeadImage() != null) {
            urlIcon = item.getFrom().getHeadImage().getUrl();
        }
        imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(urlIcon), holder.icon, circleOptions);
    }


    private class ChatHolder {
        public ImageView icon;
        public TextView name;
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
