/*
 * Relaxation category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class RelaxationInformationBean extends InformationBean {
	private static final long serialVersionUID = -4402156035027551228L;
}
