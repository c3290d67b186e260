/*
 * Binds content beans to news rows that show a title, a source, a summary, a comment count and a
 * thumbnail, and reuses rows through a holder kept in the view tag. loading_icon is used for the
 * loading, empty and failed image states alike.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

public class NewsAdapter extends BaseImageAdapter<ShitBean> {


	public NewsAdapter(List<ShitBean> data,Context context){
		super(data,context);
	}

	@Override
	public View getView(int position, ShitBean item, View view) {
		TextHolder holder;
		if(view==null){
			view=inflater.inflate(R.layout.adapter_home_new_item, null);
			holder=new TextHolder();
			holder.img=(ImageView) view.findViewById(R.id.item_img);
			holder.item_title=(TextView) view.findViewById(R.id.item_title);
			holder.item_from=(TextView) view.findViewById(R.id.item_from);
			holder.item_content=(TextView) view.findViewById(R.id.item_content);
			holder.item_num=(TextView) view.findViewById(R.id.item_num);
			view.setTag(holder);
		}else{
			holder=(TextHolder) view.getTag();
		}
		setData(holder,item);
		return view;
	}

	private void setData(TextHolder holder, ShitBean item) {
		holder.item_title.setText(item.getTitle());
		// A null source is shown as "", so a recycled row does not keep the previous item's
		// source.
		holder.item_from.setText(item.getCreatedFrom()==null?"":item.getCreatedFrom());
		holder.item_content.setText(item.getSummary());
		// getGlobalActionStatics() must not be null here. Appending "" makes the count a String,
		// because setText(int) would treat the number as a resource id.
		holder.item_num.setText(item.getGlobalActionStatics().getCommentedTotal()+"");
		// The default is "", not null, and a missing image or a missing URL both leave it at ""
		// before formatting.
		String imageUrl = "";
		if(item.getMainImage() != null){
			imageUrl = item.getMainImage()==null?"":
				item.getMainImage().getUrl()==null?"":
					item.getMainImage().getUrl();
		}
		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(imageUrl)
				, holder.img, options);
	}



    public static class TextHolder{
		public TextView item_content;
		public TextView item_from;
		public TextView item_title;
		public TextView item_num;
		public ImageView img;
	}

	@Override
	public int getLoadingResouce() {
		return R.drawable.loading_icon;
	}

	@Override
	public int getEmptyResouce() {
		return R.drawable.loading_icon;
	}

	@Override
	public int getFailResouce() {
		return R.drawable.loading_icon;
	}
}
