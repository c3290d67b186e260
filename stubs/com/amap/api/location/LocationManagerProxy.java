// Stand-in for the AMap location SDK: a locator over Android's LocationManager. It reports the
// fixes of the network provider ("lbs"), and of GPS once enabled, to AMapLocationListeners on the
// main thread; a fix already known is reported at once. The address comes from Android's Geocoder
// (the postal code standing for the area code), or else from the fix's extras "province", "city",
// "district" and "adcode".
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();
	private boolean gpsEnabled;

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	/**
	 * minTime goes to Android as given. AMap treats -1 as a request for one fix only, but this
	 * stub keeps reporting.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		final Request request = new Request(listener, minTime, minDistance);
		requests.put(listener, request);
		register(request, "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
		if (gpsEnabled) {
			register(request, LocationManager.GPS_PROVIDER);
		}
		final Location last = lastKnownLocation();
		if (last != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(request, last);
				}
			});
		}
	}

	public void setGpsEnable(boolean enable) {
		if (enable && !gpsEnabled) {
			for (Request request : requests.values()) {
				register(request, LocationManager.GPS_PROVIDER);
			}
		}
		gpsEnabled = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			for (LocationListener l : request.registered) {
				manager.removeUpdates(l);
			}
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
			removeUpdates(listener);
		}
	}

	public void destory() {
		destroy();
	}

	private void register(final Request request, String provider) {
		LocationListener l = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(request, location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				request.listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				request.listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				request.listener.onProviderDisabled(provider);
			}
		};
		try {
			manager.requestLocationUpdates(provider, request.minTime, request.minDistance, l, Looper.getMainLooper());
			request.registered.add(l);
		} catch (SecurityException | IllegalArgumentException e) {
			// No permission or no such provider: no fixes come from it.
		}
	}

	private Location lastKnownLocation() {
		Location best = null;
		for (String provider : gpsEnabled ? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
				: new String[]{LocationManager.NETWORK_PROVIDER}) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// As above.
			}
		}
		return best;
	}

	private void deliver(Request request, Location location) {
		if (requests.get(request.listener) != request) {
			return;
		}
		AMapLocation fix = new AMapLocation(location.getProvider());
		fix.set(location);
		Bundle extras = location.getExtras();
		if (extras != null) {
			fix.setAddress(extras.getString("province"), extras.getString("city"), extras.getString("district"),
					extras.getString("adcode"));
		}
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address a = addresses.get(0);
				fix.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getPostalCode());
			}
		} catch (IOException | IllegalArgumentException e) {
			// No address service: the address stays as the extras give it.
		}
		request.listener.onLocationChanged(fix);
	}

	private static class Request {
		final AMapLocationListener listener;
		final long minTime;
		final float minDistance;
		final List<LocationListener> registered = new ArrayList<LocationListener>();

		Request(AMapLocationListener listener, long minTime, float minDistance) {
			this.listener = listener;
			this.minTime = minTime;
			this.minDistance = minDistance;
		}
	}
}
