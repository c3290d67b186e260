/*
 * Toilet category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class ToiletInformationBean extends InformationBean {
	private static final long serialVersionUID = 7762403939071229893L;
}
