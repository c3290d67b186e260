package com.dorrerio.project.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * Creates the parent folder as a side effect of checking. The type folder itself (a URL that
     * gives no file name) is not a downloaded file.
     */
    public static boolean isDown(String url, Context context) {

        String path = getSavePath(url, context);
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file.isFile();
    }

    public static boolean isDownIng(String url, Context context) {

        String path = getDownPath(url, context);
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file.exists();
    }

    public static String getDownPath(String url, Context context) {
        String fileDirType;
        // Any URL not ending in ".mp4" goes to the gifs folder.
        fileDirType = url.endsWith(".mp4") ? "videos" : "gifs";
        // A ".temp" suffix marks a download in progress; reNameFile strips it when finished.
        return getCacheDir(context) + "/" + fileDirType + "/" + FileUtils.getFileName(url) + ".temp";
    }

    public static String getSavePath(String url, Context context) {
        String fileDirType;
        fileDirType = url.endsWith(".mp4") ? "videos" : "gifs";
        return getCacheDir(context) + "/" + fileDirType + "/" + FileUtils.getFileName(url);
    }

    /**
     * 获取文件的名字
     *
     * @param url 图片/视频地址
     * @return 文件名称
     */
    public static String getFileName(String url) {
        // Only .mp4 and .gif URLs get a name, taken from the last "=" onward, "=" included, or
        // the last path segment when there is no "="; other URLs give "", so paths then point at
        // the type folder itself.
        String fileName = "";
        if (url.endsWith(".mp4") || url.endsWith(".gif")) {
            fileName = url.substring(url.contains("=") ? url.lastIndexOf("=") : url.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    public static String getCacheDir(Context context) {
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return context.getExternalCacheDir().getAbsolutePath();
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }

    public static void reNameFile(File file) {
        if (file.getName().endsWith(".temp")) {
            // Removes the five characters of ".temp"; the result of renameTo is ignored.
            String newName = file.getName().substring(0, file.getName().length() - 5);
            File newFile = new File(file.getParent(), newName);
            file.renameTo(newFile);
        }
    }

}
