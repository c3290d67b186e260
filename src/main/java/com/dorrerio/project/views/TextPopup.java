package com.dorrerio.project.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.project.utils.Utils;

/**
 * 地图点上方的文字气泡，添加在地图所在的布局中
 */
public class TextPopup {

	private TextView bubble;

	public TextPopup(Context context, ViewGroup parent) {
		int pad = Utils.dip2px(context, 8);
		bubble = new TextView(context);
		bubble.setPadding(pad, pad, pad, pad);
		bubble.setTextColor(Color.WHITE);
		bubble.setBackgroundColor(Color.argb(200, 40, 40, 40));
	}

	public void setText(String text) {
		bubble.setText(text);
	}

	public void setOnClickListener(View.OnTouchListener listener) {
		bubble.setOnTouchListener(listener);
	}

	/**
	 * 显示气泡，(x, y)为气泡底部中点在parent中的位置
	 */
	public void show(ViewGroup parent, int x, int y) {
		// Detach first: a view can have only one parent, and addView throws for a child that is
		// already attached.
		hide();
		// Measured without bounds to get the text's natural size before any layout.
		bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// E.g. a 100x40 bubble shown at (300, 200) gets the translation (250, 160).
		bubble.setTranslationX(x - bubble.getMeasuredWidth() / 2);
		bubble.setTranslationY(y - bubble.getMeasuredHeight());
		parent.addView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hide() {
		if (bubble.getParent() != null) {
			((ViewGroup) bubble.getParent()).removeView(bubble);
		}
	}

	/**
	 * Visible means attached to a parent, not the View visibility flag.
	 */
	public boolean isVisible() {
		return bubble.getParent() != null;
	}

	/**
	 * 地图滚动时气泡跟着移动
	 */
	public void moveBy(int dx, int dy) {
		bubble.setTranslationX(bubble.getTranslationX() + dx);
		bubble.setTranslationY(bubble.getTranslationY() + dy);
	}
}
