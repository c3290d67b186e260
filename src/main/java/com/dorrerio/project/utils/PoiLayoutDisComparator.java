/*
 * Orders PoiLayout items by ascending getLastaZimuthDegree value, with equal values comparing as
 * zero.
 */
package com.dorrerio.project.utils;

import com.dorrerio.gps.views.PoiLayout;

import java.util.Comparator;

public class PoiLayoutDisComparator implements Comparator<PoiLayout> {

    @Override
    public int compare(PoiLayout lhs, PoiLayout rhs) {
        return lhs.getLastaZimuthDegree() > rhs.getLastaZimuthDegree() ? 1 : lhs.getLastaZimuthDegree() == rhs.getLastaZimuthDegree() ? 0 : -1;
    }

}
