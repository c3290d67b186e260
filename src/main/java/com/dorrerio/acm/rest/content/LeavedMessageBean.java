/*
 * Content subtype that adds nothing to ContentBean beyond a distinct type.
 */
package com.dorrerio.acm.rest.content;

public class LeavedMessageBean extends ContentBean {
}
