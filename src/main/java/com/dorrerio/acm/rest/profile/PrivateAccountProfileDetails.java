/*
 * Carries an account profile plus a count of unread private messages. The count is a primitive
 * long, so an unset count reads as zero.
 */
package com.dorrerio.acm.rest.profile;

import com.dorrerio.acm.rest.security.AccountProfileBean;

public class PrivateAccountProfileDetails extends AccountProfileBean {
	private long unReadedPrivateMessagesTotal;

	public long getUnReadedPrivateMessagesTotal() {
		return unReadedPrivateMessagesTotal;
	}

	public void setUnReadedPrivateMessagesTotal(long unReadedPrivateMessagesTotal) {
		this.unReadedPrivateMessagesTotal = unReadedPrivateMessagesTotal;
	}

}
