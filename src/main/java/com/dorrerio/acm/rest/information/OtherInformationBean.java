/*
 * Other category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class OtherInformationBean extends InformationBean {
	private static final long serialVersionUID = -7503592274712971432L;
}
