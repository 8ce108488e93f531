// Stands in for Google Play services' com.google.android.gms.gcm.GcmTaskService: the service that runs tasks.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
