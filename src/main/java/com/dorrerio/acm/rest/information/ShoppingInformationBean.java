/*
 * Shopping category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class ShoppingInformationBean extends InformationBean {
	private static final long serialVersionUID = 9083738728622297992L;
}
