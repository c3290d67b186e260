/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorrerio.project.utils;

public class Wu {
}
