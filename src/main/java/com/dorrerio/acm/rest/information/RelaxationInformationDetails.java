/*
 * Relaxation category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class RelaxationInformationDetails extends InformationDetails {
	private static final long serialVersionUID = -1249212889491349359L;

}
