package com.elberex;

import android.content.ComponentName;
import android.content.Intent;

import com.elberex.downloadable.DownloadService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric creates in the app's place (it prefers a class named Test + the
 * manifest's application class). Robolectric does not run bound services by itself, so the app's
 * binding to the download service is answered with the service's own binder, as Android would.
 */
public class TestElberexApp extends ElberexApp {

    @Override
    protected void initialize() {
        Intent intent = new Intent(this, DownloadService.class);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, DownloadService.class), service.onBind(intent));
        super.initialize();
    }
}
