/*
 * Extends the account profile bean with release and collection counts. Both are nullable Integers,
 * so a count never set stays null rather than zero.
 */
package com.dorrerio.acm.rest.security;

public class AccountProfileDetailsBean extends AccountProfileBean {
	private Integer releaseNum;
	private Integer collectionNum;

	public Integer getReleaseNum() {
		return releaseNum;
	}

	public void setReleaseNum(Integer releaseNum) {
		this.releaseNum = releaseNum;
	}

	public Integer getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(Integer collectionNum) {
		this.collectionNum = collectionNum;
	}

}
