/*
 * Extends the raw BaseDbManager type and adds no fields or methods of its own.
 */
package com.galtatix.media.db.manager;

public class MediaManager extends BaseDbManager{

}
