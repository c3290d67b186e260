/*
 * Four relationship states, with NONE for the absence of any link.
 */
package com.dorrerio.acm.rest.relationship;

public enum RelationShip {
	FOCUSED,FRIEND,FUNS,NONE
}
