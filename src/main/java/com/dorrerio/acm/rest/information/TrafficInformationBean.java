/*
 * Traffic category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class TrafficInformationBean extends InformationBean {
	private static final long serialVersionUID = -1342726804255788310L;
}
