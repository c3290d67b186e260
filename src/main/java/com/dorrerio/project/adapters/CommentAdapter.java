/*
 * Lists comments with the author's avatar, name, time and text, plus one line naming what each
 * comment relates to. The type string given at construction sets that line's prefix and its source
 * order. "0" writes TO// and prefers the replied-to comment's content over the commented item's
 * title. Any other value writes FROM// and reverses that preference. getView fills the plain
 * fields first, then the reference line.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.models.Comment;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

public class CommentAdapter extends BaseImageAdapter<Comment> {

    /**
     * The adapter keeps its own context reference and uses it to inflate rows.
     */
    private Context context;
    /**
     * Must not be null, since setContentFrom calls type.equals on every bind.
     */
    private String type;
    public CommentAdapter(Context context, String type, List<Comment> items) {
        super(items, context);
        this.context = context;
        this.type = type;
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

    @Override
    public View getView(int position, Comment item, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.create_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.comment_from);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setNormalData(holder, item);
        setContentFrom(holder, item);
        return convertView;
    }

    private void setNormalData(ViewHolder holder, Comment item) {
        // The author must be non-null, as its name and head image are read without a check.
        holder.name.setText(item.getAuthor().getRealName());
        holder.time.setText(item.getWriteDate());
        holder.content.setText(item.getContent());
        // With no head image the empty-uri placeholder is shown, so a recycled row drops the
        // previous author's avatar.
        if (item.getAuthor().getHeadImage() != null){
            imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(item.getAuthor().getHeadImage().getRealurl()), holder.avatar, circleOptions);
        } else {
            imageLoader.displayImage(null, holder.avatar, circleOptions);
        }
    }

    private void setContentFrom(ViewHolder holder, Comment item) {
        String hintMessage;
        // Example: a comment replying to one whose content is "ok" and also attached to a post
        // gives "TO// ok" with type "0", and "FROM//  " followed by the post title with any other
        // type. With neither link set, the line is only the prefix.
        if (type.equals("0")) {
            hintMessage = "TO// ";
            if (item.getReplayTo() != null) {
                hintMessage += item.getReplayTo().getContent();
            } else if (item.getCommentTo() != null) {
                hintMessage += item.getCommentTo().getTitle();
            }
        } else {
            hintMessage = "FROM//  ";
            if (item.getCommentTo() != null) {
                hintMessage += item.getCommentTo().getTitle();
            } else if (item.getReplayTo() != null) {
                hintMessage += item.getReplayTo().getContent();
            }
        }
        // The text is set on every path, so a recycled row never keeps the previous comment's
        // reference.
        holder.lastMessage.setText(hintMessage);
    }


    private class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView time;
        public TextView content;
        public TextView lastMessage;
    }
}
