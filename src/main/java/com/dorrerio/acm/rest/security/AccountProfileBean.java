package com.dorrerio.acm.rest.security;

/**
 * Adds no fields to AccountBean; the profile forms extend it.
 */
public class AccountProfileBean extends AccountBean {
}
