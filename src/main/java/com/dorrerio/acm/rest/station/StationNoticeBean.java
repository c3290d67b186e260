package com.dorrerio.acm.rest.station;

public class StationNoticeBean {
	/**
	 * A notice keeps only its title, with no id or date.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
