package com.dorrerio.project.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.ParagraphImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Scales the images of a plan or a message into their own folder, from which they are zipped
 * for the upload.
 */
public class DealBitmapUtil {

	public static String getPlanRoot() {
		return FileUtils.getCacheDir(OwnApplication.getInstance()) + "/plan";
	}

	public static String getMessageRoot() {
		return FileUtils.getCacheDir(OwnApplication.getInstance()) + "/message";
	}

	/**
	 * Deletes everything under dir.
	 */
	public static void deleAllPic(String dir) {
		// listFiles gives null for a missing dir, so a first run deletes nothing.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Contents first, as File.delete only removes empty directories. dir itself is
				// kept.
				deleAllPic(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * One paragraph's images as plan_resouce/name/0.jpg, 1.jpg, ... under the plan root.
	 */
	public static void dealPicFiles(List<ParagraphImage> images, int maxWidth, int maxHeight,
			String name) {
		String dir = getPlanRoot() + "/plan_resouce/" + name;
		deleAllPic(dir);
		for (int i = 0; i < images.size(); i++) {
			savePic(images.get(i).getImg_path(), maxWidth, maxHeight, dir + "/" + i + ".jpg");
		}
	}

	/**
	 * The message's images as 0.jpg, 1.jpg, ... in the message root, replacing what an earlier
	 * attempt left there.
	 */
	public static void dealMessagePicFiles(List<String> paths, int maxWidth, int maxHeight) {
		deleAllPic(getMessageRoot());
		for (int i = 0; i < paths.size(); i++) {
			savePic(paths.get(i), maxWidth, maxHeight, getMessageRoot() + "/" + i + ".jpg");
		}
	}

	/**
	 * Writes the image as a JPEG that fits maxWidth x maxHeight; smaller images keep their size.
	 */
	private static void savePic(String path, int maxWidth, int maxHeight, String savePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Halves while the decoded image would still be at least maxWidth x maxHeight: 4000x3000
		// into 1000x750 gives 4, decoding 1000x750.
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
				&& options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// An unreadable file writes nothing, leaving a gap in the numbered names.
		if (bitmap == null) {
			return;
		}
		float scale = Math.min((float) maxWidth / bitmap.getWidth(),
				(float) maxHeight / bitmap.getHeight());
		// Only shrinks, keeping the aspect ratio.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can return the same bitmap, which must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		try {
			MapPicTileUtil.saveBitmap(bitmap, savePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
