/*
 * Bank category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class BankInformationDetails extends InformationDetails {
	private static final long serialVersionUID = 6181392631832054935L;
}
