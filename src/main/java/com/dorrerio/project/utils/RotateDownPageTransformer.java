/*
 * Animates ViewPager pages by tilting them about their bottom centre and lowering them as they
 * move off centre. A page at position p in [-1,1] is rotated by 5p degrees and placed at y =
 * 20|p|, so the centred page sits upright and level. Pages further out than one page width are
 * left untouched.
 */
package com.dorrerio.project.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateDownPageTransformer  implements ViewPager.PageTransformer {
    private static final float ROT_MAX = 5f;
    private static final float ROT_Y = 20f;
    private float mRot;
    private float yRot;
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)

        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)
                // For position -0.5 this gives a -2.5 degree tilt and yRot -10, which setY negates
                // to place the page at y 10, the same as the page at +0.5.
                mRot = (ROT_MAX * position);
                yRot = (ROT_Y * position);
                ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                // Pivoting at the bottom edge makes the top swing sideways while the base stays in
                // place.
                ViewHelper.setPivotY(view, view.getMeasuredHeight());
                ViewHelper.setY(view,-yRot);
                ViewHelper.setRotation(view, mRot);
            } else { // [0,1]
                mRot = (ROT_MAX * position);
                yRot = (ROT_Y * position);
                ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
                ViewHelper.setPivotY(view, view.getMeasuredHeight());
                ViewHelper.setY(view,yRot);
                ViewHelper.setRotation(view, mRot);
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.

        }
    }
}
