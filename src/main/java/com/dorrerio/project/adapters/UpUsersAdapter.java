/*
 * Binds accounts to rows that show a circular avatar, a real name and a signature, reusing rows
 * through a holder kept in the view tag. Tapping the avatar opens OtherInfoActivity with the
 * account's object id under "id". All three placeholder resources are 0.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.OtherInfoActivity;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.List;

public class UpUsersAdapter extends BaseImageAdapter<Account> {
	
	
	public UpUsersAdapter(List<Account> data, Context context) {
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
	public View getView(int position, final Account item, View convert) {
		ViewHolder holder;
		if(convert==null){
			convert=inflater.inflate(R.layout.item_up_user,null);
			holder=new ViewHolder();
			holder.avatar=(ImageView) convert.findViewById(R.id.item_avatar);
			holder.name=(TextView) convert.findViewById(R.id.item_name);
			holder.sign=(TextView) convert.findViewById(R.id.item_sign);
			convert.setTag(holder);
		}else{
			holder=(ViewHolder) convert.getTag();
		}
		setData(holder,item);
		// A new listener is set on every bind. Because it captures the final item, a recycled row
		// opens the account it shows now.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, OtherInfoActivity.class);
				intent.putExtra("id",item.getObjectId());
				mContext.startActivity(intent);
			}
		});
		return convert;
	}

	private void setData(ViewHolder holder, Account item) {
		holder.name.setText(item.getRealName());
		holder.sign.setText(item.getRealSign());
		// The URL defaults to "" when there is no head image. When there is one, getRealurl is
		// used as returned.
		String imageIconUrl = "";
		if(item.getHeadImage() != null){
			imageIconUrl=item.getHeadImage().getRealurl();
		}
		// circleOptions, not options, is used so the avatar is drawn with the base class's circle
		// display settings.
		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(imageIconUrl),
				holder.avatar, circleOptions);
	}

	/**
	 * 封装holder 
	 */
	private class ViewHolder{
		public ImageView avatar;
		public TextView name;
		public TextView sign;

	}
}
