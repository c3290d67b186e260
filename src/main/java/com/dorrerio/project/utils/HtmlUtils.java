package com.dorrerio.project.utils;

import org.jsoup.parser.Parser;

public class HtmlUtils {

	/**
	 * Content ready for the HTML cleaner: null gives "", and HTML sent escaped ("&lt;p&gt;") is
	 * unescaped.
	 */
	public static String formatHtml(String content) {
		if (content == null) {
			return "";
		}
		// Any '<' marks real HTML, which passes through even if it also holds "&lt;".
		if (content.indexOf('<') < 0 && content.contains("&lt;")) {
			return Parser.unescapeEntities(content, false);
		}
		return content;
	}
}
