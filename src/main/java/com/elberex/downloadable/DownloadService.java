package com.elberex.downloadable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Android service that downloads the Downloadables of the app in the background. Clients
 * bind to it and use its DownloadServiceBinder.
 */
public class DownloadService extends Service {

    private final DownloadServiceBinder binder = new DownloadServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.shutdown();
        super.onDestroy();
    }
}
