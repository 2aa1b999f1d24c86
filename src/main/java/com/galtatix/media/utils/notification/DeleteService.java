/*
 * An IntentService that only writes a fixed info line to the log for each intent it handles,
 * ignoring the intent's contents.
 */
package com.galtatix.media.utils.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class DeleteService extends IntentService {

    public DeleteService(){
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("LOG","===========deleteService");
    }
}
