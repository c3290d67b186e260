/*
 * Toilet category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class ToiletInformationDetails extends InformationDetails {
    
	private static final long serialVersionUID = -5852440441761253127L;

}
