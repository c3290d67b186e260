/*
 * Extends the base account bean with phone, sex as free text, an optional age range, a sign string
 * and a background image attachment.
 */
package com.dorrerio.acm.rest.security;

import com.dorrerio.acm.rest.attachment.AttachmentBean;

public class AccountBean extends BaseAccountBean {
	private String phone;
	private String sex;
	/**
	 * Both age bounds are nullable Integers, and the setters do not check that begin is at most
	 * end.
	 */
	private Integer ageRangeBegin;
	private Integer ageRangeEnd;
	private String sign;
	private AttachmentBean backgroudImage;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public Integer getAgeRangeBegin() {
		return ageRangeBegin;
	}
	public void setAgeRangeBegin(Integer ageRangeBegin) {
		this.ageRangeBegin = ageRangeBegin;
	}
	public Integer getAgeRangeEnd() {
		return ageRangeEnd;
	}
	public void setAgeRangeEnd(Integer ageRangeEnd) {
		this.ageRangeEnd = ageRangeEnd;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	/**
	 * Accessor names follow the field's spelling, so renaming them changes the bean property name.
	 */
	public AttachmentBean getBackgroudImage() {
		return backgroudImage;
	}
	public void setBackgroudImage(AttachmentBean backgroudImage) {
		this.backgroudImage = backgroudImage;
	}
}
