package com.dorrerio.project.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Folds pages like an accordion: the leaving page shrinks towards its left edge, the coming page
 * grows from its right edge.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		// Left pages pivot on their left edge; at position -0.25 the page is 0.75 of its width.
		ViewHelper.setPivotX(view, position < 0 ? 0 : view.getWidth());
		ViewHelper.setScaleX(view, position < 0 ? 1f + position : 1f - position);
	}
}
