/*
 * Orders PoiLayout items by ascending getMdistance value, with equal values comparing as zero.
 */
package com.dorrerio.project.utils;

import com.dorrerio.gps.views.PoiLayout;

import java.util.Comparator;

public class PoiLayoutComparator implements Comparator<PoiLayout> {

    @Override
    public int compare(PoiLayout lhs, PoiLayout rhs) {
        return lhs.getMdistance() > rhs.getMdistance() ? 1 : lhs.getMdistance() == rhs.getMdistance() ? 0 : -1;
    }

}
