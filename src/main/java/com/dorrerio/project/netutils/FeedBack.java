package com.dorrerio.project.netutils;

/**
 * The server's reply to an upload: {"status":int,"message":String,...}.
 */
public class FeedBack {

	/**
	 * 0 when the reply lacks "status". There is no setter, so only parsing fills it.
	 */
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
