package com.dorrerio.project.views;

/**
 * 圆形头像显示，使用ImageLoader自带的实现
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
