package com.dorrerio.project.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.application.OwnApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void distancesShowWholeKilometresOrMetres() {
		// About 1500 m and 150 m north of the first point.
		assertEquals("1km", DistanceUtils.GetDistance(30.0, 104.0, 30.0135, 104.0));
		assertEquals("149m", DistanceUtils.GetDistance(30.0, 104.0, 30.00135, 104.0));

		// Without a located user the distance is measured from the chosen station.
		MainActivity.mainActivity = null;
		OwnApplication.getInstance().setStationDetails(null);
		assertEquals("", DistanceUtils.GetDistance(30.0135, 104.0));
		StationDetails station = new StationDetails();
		station.setLatitude(30.0);
		station.setLongitude(104.0);
		OwnApplication.getInstance().setStationDetails(station);
		assertEquals("1km", DistanceUtils.GetDistance(30.0135, 104.0));
	}

	@Test
	public void zipOfAFolderLeavesOutTheZipInsideIt() throws Exception {
		File root = new File(DealBitmapUtil.getMessageRoot());
		write(new File(root, "0.jpg"));
		write(new File(root, "sub/1.jpg"));
		// The zip is written inside the folder being zipped.
		String zip = root + "/images.zip";
		// A retry zips the folder again while the first zip is still in it.
		ZipUtil.CreateZip(root.getPath(), zip);
		// The second run must skip images.zip already present; entry names stay relative to the
		// root, with subfolders kept as "sub/".
		ZipUtil.CreateZip(root.getPath(), zip);

		Set<String> names = new TreeSet<String>();
		ZipFile zipFile = new ZipFile(zip);
		for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
			names.add(entry.getName());
		}
		zipFile.close();
		assertEquals("[0.jpg, sub/1.jpg]", names.toString());

		DealBitmapUtil.deleAllPic(root.getPath());
		// The folder itself is kept, only emptied.
		assertEquals(0, root.list().length);
	}

	@Test
	public void textHelpers() {
		Calendar calendar = Calendar.getInstance();
		// Months are zero-based, so 5 is June; the output has no zero padding.
		calendar.set(2015, 5, 1);
		assertEquals("2015-6-1", Utils.getDateTime(calendar.getTimeInMillis()));

		// Full-width letters, digits, comma, exclamation mark and the ideographic space map to
		// ASCII; plain ASCII is left as is.
		assertEquals("ABC,123 ok!", Utils.ToDBC("ＡＢＣ，１２３　ok！"));
		assertNull(Utils.ToDBC(null));

		assertEquals("", HtmlUtils.formatHtml(null));
		// Only one level of escaping is undone: "&amp;amp;" becomes "&amp;".
		assertEquals("<p>a &amp; b</p>", HtmlUtils.formatHtml("&lt;p&gt;a &amp;amp; b&lt;/p&gt;"));
	}

	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
	}
}
