package com.dorrerio.project.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * Zips every file under srcPath, named by its path below srcPath. The zip may be written
	 * inside srcPath: it does not include itself.
	 */
	public static void CreateZip(String srcPath, String zipPath) throws IOException {
		// Canonical so the self-exclusion check matches however zipPath and srcPath are spelled.
		File zipFile = new File(zipPath).getCanonicalFile();
		zipFile.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			// A missing srcPath writes an empty zip.
			addFiles(out, new File(srcPath), "", zipFile);
		} finally {
			out.close();
		}
	}

	private static void addFiles(ZipOutputStream out, File dir, String prefix, File zipFile)
			throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		byte[] buffer = new byte[4096];
		for (File file : files) {
			if (file.isDirectory()) {
				// Entry names use '/' at any depth; empty directories get no entry.
				addFiles(out, file, prefix + file.getName() + "/", zipFile);
			} else if (!file.getCanonicalFile().equals(zipFile)) {
				out.putNextEntry(new ZipEntry(prefix + file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}
}
