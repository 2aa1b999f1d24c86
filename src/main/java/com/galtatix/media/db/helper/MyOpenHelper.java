/*
 * Declares an empty class with no fields, methods or state.
 */
package com.galtatix.media.db.helper;

public class MyOpenHelper {
}
