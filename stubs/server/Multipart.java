package server;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in: parses a multipart/form-data body (as UploadUtilsAsync sends it) into text
 * fields and file parts.
 */
class Multipart {

	static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static class FilePart {
		final String filename;
		final byte[] data;

		FilePart(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final Map<String, List<FilePart>> files = new LinkedHashMap<String, List<FilePart>>();

	Multipart(String contentType, byte[] body) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!b.find()) {
			return;
		}
		byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(UTF8);
		// The first delimiter has no leading CRLF; prefixing one lets every part be found alike.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 2 > data.length || (data[partStart] == '-' && data[partStart + 1] == '-')) {
				break;
			}
			partStart += 2;
			int next = indexOf(data, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(data, "\r\n\r\n".getBytes(UTF8), partStart);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(data, partStart, headerEnd - partStart, UTF8);
			byte[] content = new byte[next - headerEnd - 4];
			System.arraycopy(data, headerEnd + 4, content, 0, content.length);
			Matcher name = NAME.matcher(headers);
			Matcher filename = FILENAME.matcher(headers);
			if (name.find()) {
				if (filename.find()) {
					if (!files.containsKey(name.group(1))) {
						files.put(name.group(1), new ArrayList<FilePart>());
					}
					files.get(name.group(1)).add(new FilePart(filename.group(1), content));
				} else {
					fields.put(name.group(1), new String(content, UTF8));
				}
			}
			start = next;
		}
	}

	FilePart file(String name) {
		List<FilePart> parts = files.get(name);
		return parts == null || parts.isEmpty() ? null : parts.get(0);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
