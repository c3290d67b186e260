package com.dorrerio.acm.rest.station;

/**
 * One departure of a station timetable; a price of -1 marks a header row.
 */
public class StationPlanBean {
	private String planType;
	private String destination;
	private String content;
	/**
	 * An unset price reads 0.0, not -1. So a bean that was never filled in shows as an ordinary
	 * row, not a header.
	 */
	private double price;

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
