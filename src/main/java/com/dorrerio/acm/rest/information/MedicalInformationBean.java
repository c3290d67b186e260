/*
 * Medical category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class MedicalInformationBean extends InformationBean {
	private static final long serialVersionUID = -6893964536675482023L;
}
