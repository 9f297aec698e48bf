/*
 * Declares the app's JPUSH_MESSAGE custom permission name as a string constant.
 */
package com.brividor;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brividor.permission.JPUSH_MESSAGE";
  }
}
