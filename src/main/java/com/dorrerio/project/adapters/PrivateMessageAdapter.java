package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.profile.PrivateMessageBean;
import com.dorrerio.acm.rest.security.BaseAccountBean;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

/**
 * 私信会话列表：显示对方的头像、名字和最后一条私信
 */
public class PrivateMessageAdapter extends BaseImageAdapter<PrivateMessageBean> {

	public PrivateMessageAdapter(Context context, List<PrivateMessageBean> items) {
		super(items, context);
	}

	@Override
	public View getView(int position, PrivateMessageBean item, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前用户是发送者时，对方是接收者，否则是发送者
		BaseAccountBean other = item.getFrom();
		// This needs a logged-in user, because getCurrentUser() is null otherwise. The sender's id
		// goes through "" + so it is compared as text.
		if (OwnApplication.getInstance().getCurrentUser().getAccount().getObjectId().equals("" + item.getFrom().getObjectId())) {
			other = item.getTo();
		}
		// Only a null nickname falls back to the username. An empty nickname shows as empty.
		holder.name.setText(other.getNickname() == null ? other.getUsername() : other.getNickname());
		holder.content.setText(item.getContent());
		// url stays null when the other side has no head image.
		String url = null;
		if (other.getHeadImage() != null) {
			url = other.getHeadImage().getUrl();
		}
		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(url), holder.avatar, circleOptions);
		return convertView;
	}

	private class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView content;
	}

	/**
	 * 0 is never a valid resource id, so no drawable is given for the loading, empty or failed
	 * states.
	 */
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
