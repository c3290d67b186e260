package com.dorrerio.project.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.MessageDetailedActivity;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页推荐留言：每页一条留言，显示作者头像、名字、时间和摘要，点击打开留言详情
 */
public class MessagePagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<MessageListBean> items;
	private DisplayImageOptions circleOptions;

	public MessagePagerAdapter(Context context, List<MessageListBean> items) {
		mContext = context;
		this.items = items;
		// Head images are drawn round. One placeholder covers loading, empty url and failure.
		circleOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageForEmptyUri(R.drawable.img_touxiangda)
				.showImageOnFail(R.drawable.img_touxiangda)
				.showImageOnLoading(R.drawable.img_touxiangda)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 数据重新加载后，已创建的页面也要重画
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// final so the click listener opens this page's item.
		final MessageListBean item = items.get(position);
		int pad = Utils.dip2px(mContext, 10);
		// The page is built in code: a vertical column with a header row (avatar, name, time)
		// above the summary.
		LinearLayout page = new LinearLayout(mContext);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(pad, pad, pad, pad);
		LinearLayout head = new LinearLayout(mContext);
		head.setGravity(Gravity.CENTER_VERTICAL);
		ImageView avatar = new ImageView(mContext);
		head.addView(avatar, new LinearLayout.LayoutParams(Utils.dip2px(mContext, 36), Utils.dip2px(mContext, 36)));
		TextView name = new TextView(mContext);
		name.setPadding(pad, 0, pad, 0);
		// Width 0 with weight 1 gives the name all the room left between the avatar and the time.
		head.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView time = new TextView(mContext);
		head.addView(time);
		page.addView(head);
		TextView summary = new TextView(mContext);
		summary.setPadding(0, pad, 0, 0);
		summary.setMaxLines(3);
		page.addView(summary);

		// url stays null when the author or head image is missing. Without an author the name
		// stays empty.
		String url = null;
		if (item.getAuthor() != null) {
			if (item.getAuthor().getHeadImage() != null) {
				url = item.getAuthor().getHeadImage().getRealurl();
			}
			name.setText(item.getAuthor().getRealName());
		}
		ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatIcon(url), avatar, circleOptions);
		time.setText(item.getCreateDate());
		summary.setText(item.getSummary());
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MessageDetailedActivity.class);
				// The id is sent as a string. A null objectId becomes the text "null".
				intent.putExtra("id", "" + item.getObjectId());
				mContext.startActivity(intent);
			}
		});
		// The page must be added to the container before it is returned.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
