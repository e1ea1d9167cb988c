package com.elberex;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.elberex.downloadable.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric creates in the app's place (it prefers a class named Test + the
 * manifest's application class). Robolectric does not run bound services by itself, so the app's
 * binding to the download service is answered with the service's own binder, as Android would;
 * and its network, like this machine's, reaches the internet (the server stand-in).
 */
public class TestElberexApp extends ElberexApp {

    @Override
    protected void initialize() {
        Intent intent = new Intent(this, DownloadService.class);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, DownloadService.class), service.onBind(intent));
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        super.initialize();
    }
}
