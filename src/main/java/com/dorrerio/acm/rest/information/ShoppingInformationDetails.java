/*
 * Shopping category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class ShoppingInformationDetails extends InformationDetails {
	private static final long serialVersionUID = -1494484159510181595L;

}
