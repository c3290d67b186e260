/*
 * Binds travel plans to rows that show a title, a travel path and a main image, reusing rows
 * through a holder kept in the view tag. All three placeholder resources are 0.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.models.TravelPlanBean;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

public class PlanAdapter extends BaseImageAdapter<TravelPlanBean>{

	public PlanAdapter(List<TravelPlanBean> data, Context context) {
		super(data, context);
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
	public View getView(int position, TravelPlanBean item, View convertView) {
		TextHolder holder;
		// The layout is inflated and its views looked up only for a new row; recycled rows take
		// the holder from the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.adapter_plan_item, null);
			holder=new TextHolder();
			holder.desc=(TextView) convertView.findViewById(R.id.desc);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.imageView=(ImageView) convertView.findViewById(R.id.main_img);
			convertView.setTag(holder);
		}else{
			holder=(TextHolder) convertView.getTag();
		}
		setData(holder,item);
		return convertView;
	}

	private void setData(TextHolder holder, TravelPlanBean item) {
		holder.desc.setText(item.getTravelPath());
		holder.title.setText(item.getTitle());
		// The URL stays null when there is no main image or no real URL. Only getRealurl is read
		// here, never getUrl.
		String imageIconUrl = null;
		if(item.getMainImage() != null){
			if(item.getMainImage().getRealurl()!=null){
				imageIconUrl=item.getMainImage().getRealurl();
			}
		}
		// The image load is started on every bind, so a recycled row gets this item's image
		// request rather than keeping the old one.
		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(imageIconUrl),
				holder.imageView, options);
		
	}


	public static class TextHolder{
		private ImageView imageView;
		private TextView desc;
		private TextView title;
	}
}
