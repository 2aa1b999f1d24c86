/*
 * Holds only a public static DEBUG flag, false by default, which any code may change.
 */
package com.galtatix.media.db.helper;

public class MigrationHelper {


    public static boolean DEBUG = false;
}
