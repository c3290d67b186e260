/*
 * Shows a list of content beans as full-width images in a ViewPager that scrolls endlessly. The
 * constructor and notifyDataSetChanged both read the bean count into size and then rebuild a pool
 * of ImageViews. instantiateItem maps any pager position onto that pool and onto the bean list by
 * modulo, loads the bean's main image with the shared display options, and makes the page open the
 * topic detail screen when tapped. With more than one bean, getCount reports Integer.MAX_VALUE, so
 * the pager never reaches an end.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.activitys.TopicDetailedActivity;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示滚动图片广告
 */

public class MyIndicatorPageAdapter extends PagerAdapter{

	//indicator loop 循环
	private List<ImageView> images=new ArrayList<ImageView>();
	/**
	 * Holds the caller's list by reference, so notifyDataSetChanged only sees changes the caller
	 * made to this same list.
	 */
	private List<ShitBean> topitems=null;
	protected DisplayImageOptions options;
	//1  ---》size 只有一个item 无法滑动

	private Context mContext;
	/**
	 * Cached copy of topitems.size(); it is used both to size the view pool and as the modulo when
	 * picking a bean.
	 */
	private int size;
	//2 ---》2<size<4  item出现 导致不能滑动问题 

	public MyIndicatorPageAdapter(Context context,List<ShitBean> datas){
		mContext=context;
		topitems=datas;
		// size must be set before initImages runs, because initImages sizes the pool from it; a
		// null datas list fails here.
		size=datas.size();
		initImages();
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.img_top_zwtp) 
        .showImageForEmptyUri(R.drawable.img_top_zwtp)
        .showImageOnFail(R.drawable.img_top_zwtp)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	public void notifyDataSetChanged() {
		 size=topitems.size();
		// Rebuilds the pool before the pager is notified, so instantiateItem never indexes a pool
		// sized for the old count.
		initImages();
		super.notifyDataSetChanged();
		
	}
	
	

	private void initImages() {
		images.clear();
		//此时size为真实数据数
		int len = size;
		// For 2 or 3 beans the pool is doubled, so len stays a multiple of size and view and bean
		// indexes agree: with 2 beans len is 4, and position 5 uses view 5%4=1 and bean 5%2=1.
		if (size>1 && size<4) {
			//当ITEM数为2或3的时候，循环扩展成两倍的ITEM
			len = size*2;
		}

		for (int i = 0; i < len; i++) {
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageResource(R.drawable.acm_img_10);
			images.add(img);
		}
		
	}

	//设置为Integer.MAX_VALUE 为了实现无限滚动
	@Override
	public int getCount() {
		// With 0 or 1 beans the real count is returned, so a single image cannot be swiped and an
		// empty list shows no pages.
		if (size>1) {
			return Integer.MAX_VALUE;
		}else{
			return size;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, as returned by instantiateItem.
		return view==object;
	}
	
	private class MyClickListener implements View.OnClickListener {
		private ShitBean shit;
		public MyClickListener (ShitBean bean){
			shit=bean;
		}

		 @Override
		 public void onClick(View v) {
			 Intent intent = new Intent(mContext,TopicDetailedActivity.class );
			 // The object id is sent as a String under the key "shit_id".
			 intent.putExtra("shit_id",""+shit.getObjectId());
			 mContext.startActivity(intent);

		 }
	 }


	// Pages are rebuilt on notifyDataSetChanged, since initImages replaces their views.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
		
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Pool index and bean index both come from position modulo their sizes; instantiateItem is
		// never reached when size is 0, because getCount is then 0.
		view.addView(images.get(position%images.size()));
		String imageUrl = null;
		// When the bean has no main image, imageUrl stays null and is passed to formatList as is.
		if(topitems.get(position%size).getMainImage() != null){
			imageUrl = topitems.get(position%size).getMainImage().getUrl();
		}
		ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(imageUrl),
				images.get(position%images.size()), options);
		// The listener is replaced on every instantiation, because a pooled view serves many pager
		// positions.
		images.get(position%images.size()).setOnClickListener(new MyClickListener(topitems.get(position%size)));
		return images.get(position%images.size());
	}

}
