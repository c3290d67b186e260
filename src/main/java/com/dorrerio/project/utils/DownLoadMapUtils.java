/*
 * Downloads a station's background map and icon into a per-station folder and reports the outcome
 * through LoadMapDataListener. initMapData starts the chain: if the map is already saved, it
 * reports completion; otherwise downMapPic loads the image with Universal Image Loader and saves
 * it. cutBitmap then tiles the saved file and copies an XML asset on a worker thread. The steps
 * hand off through handler message codes: downMapOk leads to downIcon, which always ends in
 * downComplete, and downFaild reports failure. Call setDataListener before initMapData, because
 * the handler drops callbacks when no listener is set.
 */
package com.dorrerio.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorrerio.acm.rest.station.StationDetails;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地图下载
 */
public class DownLoadMapUtils {

    private Context mContext;
    private StationDetails details;
    private MapPicTileUtil mapPicTileUtil;
    /**
     * These are the message codes (what) that the handler switches on. Each step of the chain
     * posts one of them.
     */
    private static final int downFaild = 0;
    private static final int downMapOk = 1;
    private static final int downComplete = 2;


    private LoadMapDataListener dataListener;

    public void setDataListener(LoadMapDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public interface LoadMapDataListener {
        void onDownFailed();

        void onDownComplete();
    }

    public DownLoadMapUtils(Context context, StationDetails station) {
        this.mContext = context;
        this.details = station;
    }

    public void initMapData(){
        // The folder is named "station" plus the object id, and it is created before anything is
        // saved into it.
        mapPicTileUtil = new MapPicTileUtil("station" + details.getObjectId(), mContext);
        File dir = new File(mapPicTileUtil.getSavePath());
        dir.mkdirs();

        // With no background map there is nothing to download, so failure is reported.
        if (details.getMapBackgroud() != null) {
            // When mapPicTileUtil reports the map as already downloaded, the whole download and
            // icon chain is skipped.
            if (mapPicTileUtil.isDown()) {
                handler.sendEmptyMessage(downComplete);
            } else {
                downMapPic();
            }
        } else {
            handler.sendEmptyMessage(downFaild);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * messages sent from the cutBitmap worker thread are handled on that thread. Unknown codes are
     * ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case downFaild:
                    if (dataListener != null) {
                        dataListener.onDownFailed();
                    }
                    break;
                case downMapOk:
                    downIcon();
                    break;
                case downComplete:
                    if (dataListener != null) {
                        dataListener.onDownComplete();
                    }
                    break;
            }
        }
    };

    private void downMapPic() {
        // Fixed query parameters are appended to the map URL. onLoadingStarted and
        // onLoadingCancelled do nothing, so a cancelled load sends no message and the listener is
        // never called.
        ImageLoader.getInstance().loadImage(details.getMapBackgroud().getUrl()+"?w=2048&h=2048&s=1", new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                handler.sendEmptyMessage(downFaild);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    // If saving fails, the error is only printed and cutBitmap still runs on the
                    // same path.
                    MapPicTileUtil.saveBitmap(loadedImage, mapPicTileUtil.getMapSavePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cutBitmap(new File(mapPicTileUtil.getMapSavePath()));
                // cutBitmap works from the saved file rather than from this bitmap, which is why
                // the bitmap can be recycled right after the call.
                loadedImage.recycle();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void cutBitmap(final File file) {
        // Tiling and the asset copy run on a new thread, and their result comes back only through
        // handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {

                mapPicTileUtil.save(file.getAbsolutePath());
                try {
                    // The same XML asset is copied to getXMLFile for every station.
                    InputStream is = mContext.getAssets().open("map_xinnanmen_map.xml");
                    byte[] bs = new byte[1024];
                    int len;
                    OutputStream os = new FileOutputStream(mapPicTileUtil.getXMLFile());
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                    os.close();
                    is.close();
                } catch (IOException e) {
                    // A failure ends the chain here: no icon step and no completion follow.
                    handler.sendEmptyMessage(downFaild);
                    return;
                }
                // This is reached only when the tiling call returned and the XML copy finished
                // without an IOException.
                handler.sendEmptyMessage(downMapOk);
            }
        }).start();

    }

    public void downIcon() {
        // With no icon, the chain ends at once with downComplete.
        if (details.getMapIcon() != null) {
            // formatIcon rewrites the URL to request a size-suffixed variant of the icon.
            ImageLoader.getInstance().loadImage(BitmapUrlFormatUtils.formatIcon(details.getMapIcon().getUrl()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed icon load still ends in downComplete, so only the map steps can
                    // report failure.
                    handler.sendEmptyMessage(downComplete);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // Only a bitmap with a positive width is saved. In every case, the chain
                        // then completes.
                        if (loadedImage != null && loadedImage.getWidth() > 0)
                            MapPicTileUtil.saveBitmap(loadedImage, mapPicTileUtil.getIconSavePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(downComplete);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    handler.sendEmptyMessage(downComplete);
                }
            });
        } else {
            handler.sendEmptyMessage(downComplete);
        }
    }

}
