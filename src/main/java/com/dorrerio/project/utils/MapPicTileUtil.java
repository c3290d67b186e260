/*
 * Builds a four-level tile pyramid from one map image and works out the cache paths of a station's
 * map files. Each zoom level decodes the source file on its own, downsampling by 8, 4, 2 and 1 for
 * levels 8 to 11. Each decoded image is cut into 256-pixel squares, and saveBitmap writes every
 * square as a PNG under <cache>/maps/<station>/<station>_files/<level>/<x>_<y>.png. Every path
 * helper builds on getCacheDir, which picks external cache storage when it is mounted and internal
 * cache otherwise.
 */
package com.dorrerio.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dorrerio.project.application.OwnApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MapPicTileUtil {
    /**
     * Station name that forms the per-station folder and also prefixes the tile folder and the XML
     * file.
     */
    private String station;
    private Context mContext;
    private final static String stationIcon = "/icon.png";
    private final static String mapBack = "/station_back.jpg";

    public MapPicTileUtil(String station, Context mContext) {
        this.station = station;
        this.mContext = mContext;
    }

    // Cuts the map image into 256px tiles for zoom levels 8 to 11
    public void save(String filepaht) {
        // Each level decodes the file afresh, so the levels share no bitmap, and a decode that
        // returns null skips only that level. The call order only changes the order in which the
        // folders are filled.
        saveEight(filepaht);
        saveNine(filepaht);
        saveTen(filepaht);
        saveEleven(filepaht);
    }

    private void saveEight(String fileName) {
        Bitmap bitmap;
        Bitmap tmep;
        BitmapFactory.Options opts;
        opts = new BitmapFactory.Options();
        // A sample size of 8 shrinks each side to about an eighth, e.g. a 2048x2048 source decodes
        // to 256x256. That image is written whole as the single tile 0_0, without cropping.
        opts.inSampleSize = 8;
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(fileName, opts);
        if (bitmap != null) {
            try {
                Log.i("Dream", bitmap.getWidth() + "=============" + bitmap.getHeight());
                tmep = bitmap;
                // saveBitmap recycles the bitmap it is given, so the decoded image is freed here
                // and must not be used afterwards.
                saveBitmap(tmep, getItemPath("8", 0 + "_" + 0 + ".png"));

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void saveNine(String fileName) {
        Bitmap bitmap;
        BitmapFactory.Options opts;
        opts = new BitmapFactory.Options();
        // Quarter-size decode: a 2048x2048 source becomes 512x512, exactly the 2x2 grid of
        // 256-pixel tiles cut below.
        opts.inSampleSize = 4;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(fileName, opts);

        if (bitmap != null) {

            try {
                Log.i("Dream", bitmap.getWidth() + "=============" + bitmap.getHeight());

                for (int x = 0; x < 2; x++) {
                    for (int y = 0; y < 2; y++) {
                        Bitmap tmep;
                        try {
                            // A tile that reaches past the decoded bitmap's edge makes
                            // createBitmap throw. The catch prints the error and the loop moves
                            // on, so a source smaller than the grid yields only the tiles that
                            // fit.
                            tmep = Bitmap.createBitmap(bitmap, x * 256, y * 256, 256, 256);
                            // The x index comes first in the file name, so tile 1_0 is the second
                            // column of the top row.
                            saveBitmap(tmep, getItemPath("9", x + "_" + y + ".png"));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            } catch (Exception e) {
            }
            // Frees the full decoded level before the next level is decoded; the cut tiles were
            // already recycled inside saveBitmap.
            bitmap.recycle();
            System.gc();
        }
    }

    private void saveTen(String fileName) {
        Bitmap bitmap;
        BitmapFactory.Options opts;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        bitmap = BitmapFactory.decodeFile(fileName, opts);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (bitmap != null) {
            Log.i("Dream", bitmap.getWidth() + "=============" + bitmap.getHeight());

            // At half size a 2048x2048 source is 1024x1024, which a 4x4 grid of tiles covers.
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    Bitmap tmep;
                    try {
                        tmep = Bitmap.createBitmap(bitmap, x * 256, y * 256, 256, 256);
                        saveBitmap(tmep, getItemPath("10", x + "_" + y + ".png"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            bitmap.recycle();
            System.gc();
        }
    }

    private void saveEleven(String fileName) {
        Bitmap bitmap;
        BitmapFactory.Options opts;
        opts = new BitmapFactory.Options();
        // No sample size is set, so this level decodes at full resolution, and an 8x8 grid covers
        // a 2048x2048 source.
        bitmap = BitmapFactory.decodeFile(fileName, opts);
        if (bitmap != null) {
            Log.i("Dream", bitmap.getWidth() + "=============" + bitmap.getHeight());

            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    Bitmap tmep;
                    try {
                        tmep = Bitmap.createBitmap(bitmap, x * 256, y * 256, 256, 256);
                        saveBitmap(tmep, getItemPath("11", x + "_" + y + ".png"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap, String savePath) throws IOException {
        File f = new File(savePath);
        if (f.exists()) {
            // An existing file is deleted first. The parent folders are created only when the file
            // is absent, since an existing file means they are already there.
            f.delete();
        } else {
            f.getParentFile().mkdirs();
        }
        FileOutputStream fout = new FileOutputStream(f);
        // The extension picks the format: a name ending in .jpg gives JPEG at quality 100, and any
        // other name gives PNG, which ignores the quality value.
        if (savePath.endsWith(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        }
        fout.flush();
        fout.close();
        // The bitmap is recycled here, so callers hand over ownership and must not draw or reuse
        // it after the call.
        bitmap.recycle();
        System.gc();
        return f.getAbsolutePath();
    }

    public String getItemPath(String zoomLevel, String pic) {
        // For station A, level 9 and pic 1_0.png this gives <cache>/maps/A/A_files/9/1_0.png.
        return getSavePath() + "/" + station + "_files" + "/" + zoomLevel + "/" + pic;
    }

    public String getXMLFile() {
        return getSavePath() + "/" + station + ".xml";
    }

    public String getSavePath() {
        return getCacheDir() + "/maps/" + station;
    }

    public String getIconPath() {
        String path = getIconSavePath();
        File file = new File(path);
        if (file.exists()) {
            return path;
        }
        // Returns null instead of the path when the icon file has not been written yet, so callers
        // must check for null.
        return null;
    }

    public String getIconSavePath() {
        return getCacheDir() + "/maps/" + station + stationIcon;
    }

    public String getMapSavePath() {
        return getCacheDir() + "/maps/" + station + mapBack;
    }

    public String getAppIconSavePath() {
        return getCacheDir() + "/icons/app_icon.png";
    }

    public String getCacheDir() {
        String state = Environment.getExternalStorageState();
        String data_path = "";

        // External cache is used only when the storage state is exactly mounted; read-only or
        // absent media fall back to the app's internal cache.
        if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            data_path = OwnApplication.getInstance().getExternalCacheDir().getAbsolutePath();
        } else {
            data_path = OwnApplication.getInstance().getCacheDir().getAbsolutePath();
        }
        return data_path;
    }

    public boolean isDown() {
        // A station counts as downloaded once its XML file exists, whether or not its tiles or
        // icon are present.
        File file = new File(getXMLFile());
        return file.exists();
    }

}
