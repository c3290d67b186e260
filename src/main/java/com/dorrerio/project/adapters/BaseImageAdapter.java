/*
 * Gives list adapters a shared image-loading setup. Each instance holds the ImageLoader singleton
 * and two ready-built display option sets: a rectangular one and a circular one drawn by
 * CircleBitmapDisplayer with an avatar placeholder. Subclasses pass one of them to displayImage
 * when binding a row. Both sets cache in memory and on disk, decode as RGB_565 and shrink by an
 * integer sample factor. Both also reset the target view before loading, so a recycled row does
 * not keep showing the old picture while the new one loads.
 */
package com.dorrerio.project.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.melnonia.aichumen.R;
import com.dorrerio.project.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public abstract class BaseImageAdapter<T> extends BaseItemAdapter<T> {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions options;
    protected DisplayImageOptions circleOptions;

    public abstract int getLoadingResouce();

    public abstract int getEmptyResouce();

    public abstract int getFailResouce();

    {
        // The instance initializer builds both option sets once per adapter, so every row bound
        // later reuses the same objects instead of building them again.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ico_jzb) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_top_zwtp)//设置图片Uri为空的时候显示的图片
                .showImageOnFail(R.drawable.img_top_zwtp)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();

        // Unlike options, the circular set also follows EXIF orientation, and it uses the same
        // avatar drawable for loading, empty and failed states.
        circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.img_touxiangda)
                .showImageOnFail(R.drawable.img_touxiangda)
                .showImageOnLoading(R.drawable.img_touxiangda)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .build();

    }

    public BaseImageAdapter(List<T> items, Context context) {
        super(items, context);
    }
}
