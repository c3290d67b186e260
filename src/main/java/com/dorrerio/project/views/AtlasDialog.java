package com.dorrerio.project.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melnonia.aichumen.R;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏图集：显示OwnApplication中的图片列表，可左右滑动、缩放，单击关闭
 */
public class AtlasDialog extends Dialog {

	private List<ImageInfo> infos;
	private DisplayImageOptions options;

	public AtlasDialog(Context context, int theme) {
		super(context, theme);
		// Read once here; a null list shows no pages.
		infos = OwnApplication.getInstance().getImageInfos();
		// One placeholder for loading, empty URL and failure. RGB_565 uses half the memory of
		// ARGB_8888 and drops alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_top_zwtp)
				.showImageForEmptyUri(R.drawable.img_top_zwtp)
				.showImageOnFail(R.drawable.img_top_zwtp)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ViewPager pager = new ViewPager(context);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return infos == null ? 0 : infos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view itself is the key that instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TouchImageView image = new TouchImageView(container.getContext());
				// A tap on any page closes the whole gallery.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(infos.get(position).getImage_url(), image, options);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The pager keeps only pages near the current one and removes the rest here.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
		// AvatarDialog样式也用于自己设定宽度的对话框，这里铺满全屏
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
