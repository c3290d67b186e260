// Stand-in for the emojicon library: one emoji, as the text it inserts.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
	private final String value;

	public Emojicon(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
