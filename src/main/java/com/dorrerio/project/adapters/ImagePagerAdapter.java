package com.dorrerio.project.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情页顶部的图片，每张图片一页，不循环
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<AppImage> images;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, List<AppImage> images) {
		mContext = context;
		this.images = images;
		// One placeholder covers loading, empty url and failure. Images are cached in memory and
		// on disk. RGB_565 uses two bytes per pixel and drops alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_top_zwtp)
				.showImageForEmptyUri(R.drawable.img_top_zwtp)
				.showImageOnFail(R.drawable.img_top_zwtp)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// images must be non-null. An empty list shows no pages.
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key, so they are compared by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added before loading starts, so the page exists even if the image fails to load.
		view.addView(img);
		ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(images.get(position).getUrl()), img, options);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
	}
}
