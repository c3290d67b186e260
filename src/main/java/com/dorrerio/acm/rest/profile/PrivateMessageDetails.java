/*
 * Private message bean that adds no fields, only a fixed serialization version id.
 */
package com.dorrerio.acm.rest.profile;

public class PrivateMessageDetails  extends PrivateMessageBean{
	private static final long serialVersionUID = -4751762580400698293L;
}
