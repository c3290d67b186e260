/*
 * Lists left messages with the author's avatar, name, time and summary, plus praise, step,
 * comment, collect and share buttons. getView alternates row colours, fills content through
 * setData and setBottomInfo, then gives each button a MyClickListener that acts on the clicked
 * view's id. Counts and button states come from global and per-user action statistics. Praise,
 * step and collect clicks change the buttons at once and pass the request to SocialUtils with the
 * "leavedMessages" type. One ShareDialog per adapter serves every share.
 */
package com.dorrerio.project.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.CommentActivity;
import com.dorrerio.project.activitys.OtherInfoActivity;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.SocialUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.ShareDialog;

import java.util.List;

public class MessageAdapter extends BaseImageAdapter<MessageListBean> {


    /**
     * Created once and reused; its URL and content are set again before each show.
     */
    private ShareDialog shareDialog;
    /**
     * Built with the same "leavedMessages" type string that onCommentClick sends to
     * CommentActivity.
     */
    private SocialUtils mUtils = new SocialUtils("leavedMessages");

    public MessageAdapter(List<MessageListBean> items, Context context, ShowDialogInterface inter) {
        super(items, context);
        // The context is cast to Activity, so constructing with any other Context throws
        // ClassCastException; the dialog interface is passed straight to ShareDialog.
        shareDialog = new ShareDialog((Activity) mContext, null, null, null, inter);
    }


    @Override
    public View getView(int position, final MessageListBean item, View convertView) {
        TextHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_message_item, null);
            holder = new TextHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.create_icon);
            holder.name = (TextView) convertView.findViewById(R.id.create_name);
            holder.time = (TextView) convertView.findViewById(R.id.create_time);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            holder.up_btn = (TextView) convertView.findViewById(R.id.up_btn);
            holder.down_btn = (TextView) convertView.findViewById(R.id.down_btn);
            holder.comment_btn = (TextView) convertView.findViewById(R.id.comment_btn);
            holder.sc_btn = (ImageView) convertView.findViewById(R.id.sc_btn);
            holder.share_btn = (ImageView) convertView.findViewById(R.id.share_btn);
            holder.message_item = (RelativeLayout) convertView.findViewById(R.id.message_item);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // Even positions get text_item_green and odd ones white, e.g. position 0 green and 1
        // white. Both branches are needed because a recycled row keeps its old colour.
        if (position % 2 == 0) {
            holder.message_item.setBackgroundColor(mContext.getResources().getColor(R.color.text_item_green));
        } else {
            holder.message_item.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }


        setData(holder, item);
        setClickListener(holder, item);


        // Reattached on every bind so it opens the author of the item now shown; the objectId goes
        // into the "id" extra as returned, and getAuthor is read without a null check when tapped.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherInfoActivity.class);
                intent.putExtra("id", item.getAuthor().getObjectId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Each button gets its own listener carrying this row's item and holder, and onClick tells the
     * buttons apart by view id.
     */
    private void setClickListener(TextHolder holder, MessageListBean item) {
        holder.up_btn.setOnClickListener(new MyClickListener(item, holder));
        holder.down_btn.setOnClickListener(new MyClickListener(item, holder));
        holder.comment_btn.setOnClickListener(new MyClickListener(item, holder));
        holder.sc_btn.setOnClickListener(new MyClickListener(item, holder));
        holder.share_btn.setOnClickListener(new MyClickListener(item, holder));
    }

    private class MyClickListener implements View.OnClickListener {

        public MessageListBean item;
        public TextHolder holder;

        /**
         * The Object parameters are cast right away, so anything other than a MessageListBean and
         * a TextHolder fails here with ClassCastException.
         */
        public MyClickListener(Object messageItem, Object itemHolder) {
            this.item = (MessageListBean) messageItem;
            this.holder = (TextHolder) itemHolder;
        }


        @Override
        public void onClick(View v) {
            // Ids outside the five buttons do nothing.
            switch (v.getId()) {
                case R.id.up_btn:
                    onUpClick();
                    break;
                case R.id.down_btn:
                    onDownClick();
                    break;
                case R.id.comment_btn:
                    onCommentClick();
                    break;
                case R.id.sc_btn:
                    onScClick();
                    break;
                case R.id.share_btn:
                    onShareClick();
                    break;
                default:
                    break;
            }
        }

        private void onShareClick() {
            // Because the dialog is shared, URL and text are set from this item on every tap,
            // before show.
            shareDialog.setUrl(InterfaceUtils.getShareMessageUrl(item.getObjectId()));
            shareDialog.setContent(item.getSummary());
            shareDialog.show();
        }

        private void onScClick() {
            // The star's selected state stands for "collected": a selected star sends an uncollect
            // request, and either way the star flips at once without waiting for a reply.
            if (holder.sc_btn.isSelected()) {
                mUtils.executeUnCollection(item, item.getObjectId());
                holder.sc_btn.setSelected(false);
            } else {
                mUtils.executeCollection(item, item.getObjectId());
                holder.sc_btn.setSelected(true);
            }
        }

        private void onCommentClick() {
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("id", item.getObjectId());
            intent.putExtra("type", "leavedMessages");
            mContext.startActivity(intent);
        }

        private void onDownClick() {
            // The button is disabled before the request so a quick second tap cannot send it
            // twice. The new count lives only in the view, and a rebind restores the bean's
            // numbers.
            holder.down_btn.setEnabled(false);
            holder.down_btn.setText(Utils.getAddOneTv(holder.down_btn.getText().toString()));
            mUtils.executeDown(item, item.getObjectId());
        }

        private void onUpClick() {
            holder.up_btn.setEnabled(false);
            holder.up_btn.setText(Utils.getAddOneTv(holder.up_btn.getText().toString()));
            mUtils.executePraise(item, item.getObjectId());
        }


    }

    /**
     * Holds the row's views, found once at inflate time and read back from the tag on reuse.
     */
    public class TextHolder {
        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView content;

        public TextView up_btn;
        public TextView down_btn;
        public TextView comment_btn;
        public ImageView sc_btn;
        public ImageView share_btn;
        public RelativeLayout message_item;
    }

    private void setData(TextHolder holder, MessageListBean item) {
        if (item != null) {
            if (item.getAuthor() != null) {
                if (item.getAuthor().getHeadImage() != null) {
                    imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(item.getAuthor().getHeadImage().getRealurl()), holder.avatar, circleOptions);
                } else {
                    // An empty uri makes the loader show circleOptions' empty-uri avatar, which
                    // also replaces a recycled row's previous picture.
                    imageLoader.displayImage("", holder.avatar, circleOptions);
                }
                holder.name.setText(item.getAuthor().getRealName());
            }
            holder.time.setText(item.getCreateDate());
            holder.content.setText(item.getSummary());
        }

        setBottomInfo(holder, item);
    }

    private void setBottomInfo(TextHolder holder, MessageListBean item) {
        // Without global statistics the method returns early, leaving counts and button states as
        // they were.
        if (item.getGlobalActionStatics() == null) return;
        holder.up_btn.setText("" + item.getGlobalActionStatics().getPraisedTotal());
        holder.down_btn.setText("" + item.getGlobalActionStatics().getStepedTotal());
        holder.comment_btn.setText("" + item.getGlobalActionStatics().getCommentedTotal());
        // Without self stats, nothing was praised, stepped or collected yet.
        if (item.getSelfActionStatics() == null) {
            holder.up_btn.setEnabled(true);
            holder.down_btn.setEnabled(true);
            holder.sc_btn.setSelected(false);
            return;
        }
        // Each flag is set both ways so recycled rows are reset. Example: self praised 1, stepped
        // 0, favorated 2 gives up disabled, down enabled and the star selected.
        if (item.getSelfActionStatics().getPraisedTotal() > 0) {
            holder.up_btn.setEnabled(false);
        } else {
            holder.up_btn.setEnabled(true);
        }

        if (item.getSelfActionStatics().getStepedTotal() > 0) {
            holder.down_btn.setEnabled(false);
        } else {
            holder.down_btn.setEnabled(true);
        }

        if (item.getSelfActionStatics().getFavoratedTotal() > 0) {
            holder.sc_btn.setSelected(true);
        } else {
            holder.sc_btn.setSelected(false);
        }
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
