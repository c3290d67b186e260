/*
 * Binds nearby-place items to rows showing an icon, a name, joined tags and a distance, and reuses
 * row views through a holder stored in the view tag. Each row's go button is hidden, but keeps its
 * space, for items of type "TravelInformation". For other types the button copies the item into a
 * single InformationBean, stores that one-element list on the application singleton and then
 * starts NavigationActivity. That activity gets its data through the singleton, not through the
 * intent.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.project.activitys.NavigationActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边 咨询
 */

public class NearPlaceAdapter extends BaseImageAdapter<AroundDetails> {

    public NearPlaceAdapter(List<AroundDetails> data, Context context) {
        super(data, context);
    }

    /**
     * Each of the three placeholder getters returns 0, which names no drawable resource.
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

    @Override
    public View getView(int position, final AroundDetails item, View view) {
        TextHolder holder;
        // The layout is inflated and its views looked up only for a new row; recycled rows reuse
        // the holder from the tag.
        if (view == null) {
            holder = new TextHolder();
            view = inflater.inflate(R.layout.adapter_near_by, null);
            holder.imageView = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.store_name);
            holder.tags = (TextView) view.findViewById(R.id.tags);
            holder.distance = (TextView) view.findViewById(R.id.distance);
            holder.go_btn = (TextView) view.findViewById(R.id.go_btn);

            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }
        // getType() must not be null, since equals is called on it.
        if (item.getType().equals("TravelInformation")){
            holder.go_btn.setVisibility(View.INVISIBLE);
        }else{
            holder.go_btn.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, because a recycled row may have belonged to
        // another item.
        holder.go_btn.setOnClickListener(new MyOnClickListener(item));

        setData(holder, item);
        return view;
    }

    private void setData(TextHolder holder, AroundDetails item) {

		holder.name.setText(item.getName());
		// Each tag is followed by a space, so ["a","b"] becomes "a b ".
		StringBuffer buffer = new StringBuffer();
		String tags[]=item.getTags();
		if(tags!=null){
			for (String tag : tags) {
				buffer.append(tag+" ");
			}
		}
		// With null tags the text is set to "", which clears any tags left from a recycled row.
		holder.tags.setText(buffer.toString());

		String imageIconUrl = null;
		if(item.getMainImage() != null){
			imageIconUrl=item.getMainImage().getUrl();
		}
		imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(imageIconUrl),
				holder.imageView, options);
		// The distance text comes from DistanceUtils, working from the item's latitude and
		// longitude.
		holder.distance.setText(DistanceUtils.GetDistance(item.getLatitude(),item.getLongitude()));



    }

    public static class TextHolder {
        private ImageView imageView;
        private TextView name;
        private TextView tags;
        private TextView distance;
        private TextView go_btn;
    }

    public class MyOnClickListener implements View.OnClickListener {
        private AroundDetails aroundDetails;

        MyOnClickListener(AroundDetails aroundDetails) {
            this.aroundDetails = aroundDetails;
        }

        @Override
        public void onClick(View v) {
            List<InformationBean> informationBeans = new ArrayList<>();
            InformationBean informationBean = new InformationBean();
            informationBean.setAddress(aroundDetails.getAddress());
            informationBean.setName(aroundDetails.getName());
            informationBean.setLatitude(aroundDetails.getLatitude());
            informationBean.setLongitude(aroundDetails.getLongitude());
            informationBean.setType(aroundDetails.getType());
            // The object id is converted to a Long for InformationBean.
            informationBean.setObjectId(Long.valueOf(aroundDetails.getObjectId()));
            informationBeans.add(informationBean);
            // The list is stored before the activity starts, so the activity reads this item and
            // not an earlier one.
            OwnApplication.getInstance().setInformationBeans(informationBeans);
            Intent intent = new Intent(mContext, NavigationActivity.class);

            mContext.startActivity(intent);
        }
    }
}
