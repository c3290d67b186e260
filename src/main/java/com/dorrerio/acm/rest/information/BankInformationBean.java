/*
 * Bank category of InformationBean that adds only its own serialization id.
 */
package com.dorrerio.acm.rest.information;

public class BankInformationBean extends InformationBean {
	private static final long serialVersionUID = -1696312578071716667L;
}
