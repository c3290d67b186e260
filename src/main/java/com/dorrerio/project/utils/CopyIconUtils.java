/*
 * Copies the bundled asset icon_app.png into an icons folder under the app cache directory and
 * reports whether that copy exists. The cache directory is the external one when storage is
 * mounted and the internal one otherwise. isCopy checks the same path that save writes, so a
 * caller can skip save once the file is present. Errors in save are printed, not thrown.
 */
package com.dorrerio.project.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CopyIconUtils {

    private Context mContext;

    public CopyIconUtils(Context context){
        mContext = context;
    }

    public void save() {

        File file = new File(getAppIconSavePath());

        if (!file.exists()) {
            // Only the parent folders are made here. FileOutputStream creates the file itself.
            file.getParentFile().mkdirs();
        }

        InputStream inStream;
        try {
            inStream = mContext.getAssets().open(icon_file_name);

            FileOutputStream fs = new FileOutputStream(file);
            // The copy runs in chunks of up to 1444 bytes until read returns -1 at the end of the
            // asset.
            byte[] buffer = new byte[1444];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
            fs.flush();

            inStream.close();
            fs.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String icon_file_name = "icon_app.png";

    /**
     * 获取 icon 在 cache 目录下的保存路径
     */
    public  String getAppIconSavePath() {

        return getCacheDir()+"/icons/"+icon_file_name;
    }

    public String getCacheDir() {
        // The path is worked out again on every call, so save and isCopy can point at different
        // folders if the storage state changes between them.
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {

            return mContext.getExternalCacheDir().getAbsolutePath();

        } else {
            return mContext.getCacheDir().getAbsolutePath();
        }
    }

    public boolean isCopy() {

        File file = new File(getAppIconSavePath());

        return file.exists();
    }
}
