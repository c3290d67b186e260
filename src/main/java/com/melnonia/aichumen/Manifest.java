/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.melnonia.aichumen;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melnonia.aichumen.permission.JPUSH_MESSAGE";
  }
}
