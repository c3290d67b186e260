package com.dorrerio.project.activitys;

import android.os.Bundle;
import android.view.View;

import com.melnonia.aichumen.R;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.views.TouchImageView;

/**
 * 全屏查看车站图片，可缩放，单击关闭
 */
public class ScanViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_view);
		TouchImageView image = (TouchImageView) findViewById(R.id.scan_image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The application's station details and their inner image must be non-null before this
		// opens, or onCreate throws.
		imageLoader.displayImage(BitmapUrlFormatUtils.formatNormal(
				OwnApplication.getInstance().getStationDetails().getInnerImage().getUrl()), image);
	}
}
