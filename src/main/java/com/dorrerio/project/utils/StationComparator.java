/*
 * Orders stations by straight-line distance from a fixed current location, nearest first.
 */
package com.dorrerio.project.utils;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.dorrerio.acm.rest.station.StationBean;

import java.util.Comparator;

public class StationComparator implements Comparator<StationBean> {
    private AMapLocation currentLocation;

    public StationComparator(AMapLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    @Override
    public int compare(StationBean lhs, StationBean rhs) {
        float diatance_l, diatance_r;

        float[] results = new float[3];

        // distanceBetween writes the distance in metres to results[0]; the larger array also
        // receives bearings, which are ignored. The same array is reused for both stations, and
        // both distances are recomputed on every comparison.
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), lhs.getLatitude(), lhs.getLongitude(), results);
        diatance_l = results[0];
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), rhs.getLatitude(), rhs.getLongitude(), results);
        diatance_r = results[0];


        return diatance_l > diatance_r ? 1 : diatance_l == diatance_r ? 0 : -1;
    }

}
