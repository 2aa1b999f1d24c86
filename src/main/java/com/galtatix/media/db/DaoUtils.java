/*
 * Lazily creates one MediaManager on the first getMediaManager call and returns that same instance
 * on every later call.
 */
package com.galtatix.media.db;

import com.galtatix.media.db.manager.MediaManager;

public class DaoUtils {

    private static MediaManager mediaManager;
    public static MediaManager getMediaManager(){
        if (mediaManager == null){
            mediaManager = new MediaManager();
        }
        return mediaManager;
    }

}
