/*
 * Declares an empty generic class with a type parameter T and no members.
 */
package com.galtatix.media.db.manager;

public class BaseDbManager<T> {
}
