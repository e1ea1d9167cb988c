/*
 * Binds to DownloadService and keeps its binder for later calls. init starts the binding with
 * BIND_AUTO_CREATE. Once connected, the binder is stored in service, initialized with the context
 * and the assembly's SSLContext, and only then handed to the callback.
 */
package com.elberex.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.elberex.core.app.BaseApp
import com.elberex.downloadable.DownloadService
import com.elberex.downloadable.DownloadServiceBinder

import javax.inject.Singleton
import javax.net.ssl.SSLContext

@Singleton
internal class DownloadServiceProvider(val context: Context) {

    /**
     * Null until a connection with a DownloadServiceBinder arrives. A later disconnection does not
     * clear it.
     */
    var service: DownloadServiceBinder? = null
        private set

    fun init(callback: (DownloadServiceBinder) -> Unit) {
        val intent = Intent(context, DownloadService::class.java)

        context.bindService(intent, object: ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // A binder of any other type is ignored, and the callback then never runs.
                if (service is DownloadServiceBinder) {
                    this@DownloadServiceProvider.service = service
                    service.init(context, BaseApp.getApplication().assembly.getInstance(SSLContext::class.java))
                    callback(service)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
    }
}
