package com.dorrerio.project.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes one photo from the gallery or the camera and reports it as a local file path.
 */
public class SelectPhotoUtils {

	// Not 2, which is the multi-image picker's.
	private static final int REQUEST_GALLERY = 101;
	private static final int REQUEST_CAMERA = 102;

	private Activity activity;
	/**
	 * Set when the camera starts and read on its result, so the same instance must receive
	 * onActivityResult.
	 */
	private File photoFile;

	/**
	 * The result goes to the listener given to onActivityResult.
	 */
	public SelectPhotoUtils(Activity activity, SelectImageSuccessListener listener) {
		this.activity = activity;
	}

	public void choosePhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	public void choosePhotoFromCamera() {
		photoFile = newPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			SelectImageSuccessListener listener) {
		// Cancelled or failed picks report nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The camera writes into photoFile and need not return data, so the file's existence is
		// the success test.
		if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
			listener.onSelectImageSuccess(photoFile.getPath());
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// The picked image is copied, as a content Uri need not name a file.
			File file = newPhotoFile();
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
				listener.onSelectImageSuccess(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private File newPhotoFile() {
		File dir = new File(FileUtils.getCacheDir(activity), "photos");
		dir.mkdirs();
		// Named by the current millisecond; camera shots and gallery copies share this folder.
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	public interface SelectImageSuccessListener {
		void onSelectImageSuccess(String path);
	}
}
