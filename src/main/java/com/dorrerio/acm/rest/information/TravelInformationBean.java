/*
 * Travel category of InformationBean with a priority, a recommend flag held as a string, and three
 * transport description strings.
 */
package com.dorrerio.acm.rest.information;

public class TravelInformationBean extends InformationBean {
    
	private static final long serialVersionUID = 3352149855420276262L;

	/**
	 * A boxed Long that is null until a value is set, so readers must allow for null.
	 */
	private Long priority;
	
	/**
	 * Starts as the text "false" rather than null, so a bean that is never set still reports a
	 * non-null flag, and callers must compare it as a string.
	 */
	private String isRecommend = String.valueOf(false);
	
	private String regularbus;
	private String charteredbus;
	private String selfdriving;

	
    public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}
    
	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	
	
	public String getRegularbus() {
		return regularbus;
	}

	public void setRegularbus(String regularbus) {
		this.regularbus = regularbus;
	}

	public String getCharteredbus() {
		return charteredbus;
	}

	public void setCharteredbus(String charteredbus) {
		this.charteredbus = charteredbus;
	}

	public String getSelfdriving() {
		return selfdriving;
	}

	public void setSelfdriving(String selfdriving) {
		this.selfdriving = selfdriving;
	}

}
