/*
 * Shows comments with the author's name and avatar, the content, an optional quoted parent and a
 * tappable praise count. setData fills text and states from the bean, then getView attaches fresh
 * listeners for the current item. Tapping the count changes its text, disables it and sends a
 * praise request whose handlers leave the row as it is. Tapping the avatar opens OtherInfoActivity
 * with the author's id.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.acm.rest.content.CommentBean;
import com.dorrerio.acm.rest.content.MinimumCommentBean;
import com.dorrerio.acm.rest.security.BaseAccountBean;
import com.dorrerio.project.activitys.OtherInfoActivity;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class CommentItemAdapter extends BaseImageAdapter<CommentBean> {

    public CommentItemAdapter(List<CommentBean> items, Context context) {
        super(items, context);
    }


    @Override
    public View getView(int position, final CommentBean item, View convertView) {
        EventHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_simple_comment_layout, null);
            holder = new EventHolder();
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.createUser = (TextView) convertView.findViewById(R.id.creater_name);
            holder.commentContent = (EmojiconTextView) convertView.findViewById(R.id.creater_content);
            holder.parentContent = (EmojiconTextView) convertView.findViewById(R.id.comment_coment_value);
            holder.upCount = (TextView) convertView.findViewById(R.id.up_count);


            convertView.setTag(holder);
        } else {
            holder = (EventHolder) convertView.getTag();
        }


        // Data is written before the listeners are attached, and both happen on every bind, so the
        // listeners always refer to the item now shown.
        setData(holder, item);

        holder.upCount.setOnClickListener(new MyOnclickListener(item) {
            @Override
            public void onclick(View v, Object obj) {
                TextView tv = (TextView) v;
                // The shown text is replaced by Utils.getAddOneTv of the current text, and
                // disabling blocks a second tap. The bean's counts are not changed here, so a
                // later rebind shows the bean's numbers again.
                tv.setText(Utils.getAddOneTv(tv.getText().toString()));
                tv.setEnabled(false);
                // The request is keyed by the comment's objectId as text, and the item is read
                // from the captured final parameter rather than from obj.
                NetCloud.INSTANCE.get(InterfaceUtils.getComentPraisers("" + item.getObjectId()), new MyResponseHandler() {
                    @Override
                    public void onSuccess(JsonElement data, String message) {

                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }
                });
            }
        });

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherInfoActivity.class);
                // The author id is sent as a String extra under "id".
                intent.putExtra("id", "" + item.getAuthor().getObjectId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class EventHolder {
        private ImageView userIcon;
        private TextView createUser;
        private EmojiconTextView commentContent;
        private EmojiconTextView parentContent;
        private TextView upCount;
    }

    private void setData(EventHolder holder, CommentBean item) {
        holder.createUser.setText(getRealName(item.getAuthor()));
        holder.commentContent.setText(item.getContent());

        // Global and self action statistics are read without null checks, so both must be present
        // on every bean.
        holder.upCount.setText("" + item.getGlobalActionStatics().getPraisedTotal());
        // The count is disabled once the current user has praised, i.e. self praised total above
        // 0. Both branches are needed so a recycled row does not keep the previous state.
        if (item.getSelfActionStatics().getPraisedTotal() > 0) {
            holder.upCount.setEnabled(false);
        } else {
            holder.upCount.setEnabled(true);
        }

        // Example: a reply to an author with a null nickname, username "amy" and content "hi"
        // shows "@amy:hi"; without a reply target the line is hidden.
        if (item.getReplayTo() != null) {
            MinimumCommentBean reply = item.getReplayTo();
            holder.parentContent.setVisibility(View.VISIBLE);
            holder.parentContent.setText("@" + getRealName(reply.getAuthor()) + ":" + reply.getContent());
        } else {
            holder.parentContent.setVisibility(View.GONE);
        }

        imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(getRealUrl(item.getAuthor())), holder.userIcon, circleOptions);
    }

    private String getRealName(BaseAccountBean author) {
        // Prefers the nickname and falls back to the username only when the nickname is null; an
        // empty nickname is still used.
        return author.getNickname() == null ? author.getUsername() : author.getNickname();
    }

    public String getRealUrl(BaseAccountBean author) {
        // Returns "" when there is no head image or its URL is null, so formatIcon here gets an
        // empty string, never null.
        return author.getHeadImage() != null ? (author.getHeadImage().getUrl() == null ? "" : author.getHeadImage().getUrl()) : "";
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

    /**
     * Hands the object captured at construction to onclick along with the clicked view. As a
     * non-static inner class, each instance holds a reference to its adapter.
     */
    public abstract class MyOnclickListener implements View.OnClickListener {

        private Object obj;

        public MyOnclickListener(Object obj) {
            this.obj = obj;
        }

        @Override
        public void onClick(View v) {
            onclick(v, obj);
        }

        public abstract void onclick(View v, Object obj);
    }
}
