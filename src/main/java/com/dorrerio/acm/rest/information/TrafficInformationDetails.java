/*
 * Traffic category of InformationDetails that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class TrafficInformationDetails extends InformationDetails {
	private static final long serialVersionUID = -8542013687517959975L;

}
