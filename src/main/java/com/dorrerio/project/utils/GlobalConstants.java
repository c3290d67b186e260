/*
 * Holds app-wide constants: a page size of 20, two key strings, and the integer codes 0 for male
 * and 1 for female.
 */
package com.dorrerio.project.utils;

public class GlobalConstants {
    public final static int PAGE_SIZE=20;
    public final static String PASS_OBJECT="pass_object";
    public final static String PASS_STRING="pass_string";
    public final static int MALE=0;
    public final static int FEMALE=1;
}
