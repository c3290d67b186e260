/*
 * Other category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class OtherInformationDetails extends InformationDetails {
	private static final long serialVersionUID = 4031268058766999865L;

}
