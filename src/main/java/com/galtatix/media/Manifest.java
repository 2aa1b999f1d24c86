/*
 * Declares the push message permission name as a string constant.
 */
package com.galtatix.media;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galtatix.media.permission.JPUSH_MESSAGE";
  }
}
