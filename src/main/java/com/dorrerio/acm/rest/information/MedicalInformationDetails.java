/*
 * Medical category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class MedicalInformationDetails extends InformationDetails {
    
	private static final long serialVersionUID = -5130267740678582759L;

}
