package com.dorrerio.project.application;

import android.app.Application;

import com.dorrerio.acm.rest.information.InformationBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.ImageInfo;
import com.dorrerio.project.netutils.NetCloud;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * The application: starts the image loader, push and share services, and holds the state the
 * screens hand to each other (the signed-in user, the chosen station, the viewer's images, the
 * points of interest for navigation, the unread flag).
 */
public class OwnApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance() returns null before the application is created.
	 */
	private static OwnApplication instance;

	private User user;
	private StationDetails stationDetails;
	/**
	 * The lists are stored as given, not copied. Each stays null until a screen sets it.
	 */
	private List<ImageInfo> imageInfos;
	private List<InformationBean> informationBeans;
	private int unReaderMessage;
	private int nextNocaition;

	public static OwnApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before the SDKs start, so getInstance() already works during their init
		// calls.
		instance = this;
		// UIL's default memory and disk caches are kept. loadImage decodes against this size, so
		// the 2048 px station maps that MapPicTileUtil cuts into tiles are not subsampled.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(2048, 2048).build());
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
	}

	/**
	 * null logs out; the token header follows the user.
	 */
	public void setUser(User user) {
		this.user = user;
		// Must follow the assignment, so that addToken runs after the new user, or null, is in
		// place.
		NetCloud.INSTANCE.addToken();
	}

	/**
	 * null when nobody is logged in.
	 */
	public User getCurrentUser() {
		return user;
	}

	public StationDetails getStationDetails() {
		return stationDetails;
	}

	public void setStationDetails(StationDetails stationDetails) {
		this.stationDetails = stationDetails;
	}

	public List<ImageInfo> getImageInfos() {
		return imageInfos;
	}

	public void setImageInfos(List<ImageInfo> imageInfos) {
		this.imageInfos = imageInfos;
	}

	public List<InformationBean> getInformationBeans() {
		return informationBeans;
	}

	public void setInformationBeans(List<InformationBean> informationBeans) {
		this.informationBeans = informationBeans;
	}

	/**
	 * 1 when there are unread messages, else 0.
	 */
	public int getUnReaderMessage() {
		return unReaderMessage;
	}

	public void setUnReaderMessage(int unReaderMessage) {
		this.unReaderMessage = unReaderMessage;
	}

	/**
	 * A new request code for each notification's PendingIntent.
	 */
	public int getNextNocaition() {
		// Pre-increment, so the first call returns 1, never 0. The value wraps after
		// Integer.MAX_VALUE calls.
		return ++nextNocaition;
	}
}
