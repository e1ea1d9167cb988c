/*
 * Runs the app's downloads. Callers queue Downloadables, and a single daemon thread takes them one
 * at a time. Each DownloadItem is fetched over OkHttp into a ".part" file that is renamed into
 * place once complete. Status and percent are kept in maps keyed by class, type and id under the
 * binder's monitor. They are reported to listeners and to a notification built by the first
 * matching NotificationHandler. Until init has built the client, queued items only wait, and init
 * itself starts none of them.
 */
package com.elberex.downloadable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The downloads of the app: a queue of Downloadables fetched one at a time over HTTP into the
 * app's storage (files/downloads/type/id/path), with their status and progress, and a
 * notification per download filled by the NotificationHandler of its class.
 */
public class DownloadServiceBinder extends Binder {

    /**
     * All download notifications are posted to this channel, which createChannel makes on Android
     * O and later.
     */
    static final String CHANNEL_ID = "downloads";
    /**
     * The read buffer is 16 KiB, and progress is computed after every read.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Holds waiting downloads, head first. The running one is not in it unless pause has put it
     * back.
     */
    private final Deque<Downloadable> queue = new ArrayDeque<>();
    /**
     * A recorded status overrides the disk check in getStatus. A key missing here falls back to
     * whether every file exists.
     */
    private final Map<String, DownloadStatus> statuses = new HashMap<>();
    /**
     * The last reported percent per key, used to skip repeated reports.
     */
    private final Map<String, Integer> progress = new HashMap<>();
    /**
     * handlerFor scans this list in insertion order. A copy-on-write list lets the download thread
     * iterate while another thread adds a handler.
     */
    private final List<NotificationHandler> notificationHandlers = new CopyOnWriteArrayList<>();
    private final List<DownloadProgressListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single thread means downloads never run in parallel. The thread is a daemon, so it does
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "downloads");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Posts the handlers' result callbacks to the main thread.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Context context;
    private OkHttpClient client;
    /**
     * While paused is set, startNext starts nothing.
     */
    private boolean paused;
    /**
     * running is true from the hand-off to the executor until run's cleanup, which keeps at most
     * one transfer active.
     */
    private boolean running;
    /**
     * current and currentCall let pause and cancel reach the transfer in progress from other
     * threads.
     */
    private Downloadable current;
    private Call currentCall;

    /**
     * Prepares the downloads: the app's context (storage, notifications) and the TLS setup of
     * the connections.
     */
    public synchronized void init(Context context, SSLContext sslContext) {
        // Keeps the application context when there is one, so the binder does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The platform's default trust manager is paired with the given SSLContext's socket
        // factory. If either is missing, the client keeps OkHttp's default TLS setup.
        X509TrustManager trustManager = defaultTrustManager();
        if (sslContext != null && trustManager != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        }
        this.client = builder.build();
        createChannel();
    }

    public void addNotificationHandler(NotificationHandler handler) {
        // There is no duplicate check. For a given class, the earliest registered matching handler
        // wins.
        notificationHandlers.add(handler);
    }

    public void addProgressListener(DownloadProgressListener listener) {
        // The same listener registered twice is kept once, so it is told once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeProgressListener(DownloadProgressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Queues the downloadable, unless it is queued, downloading or downloaded already.
     */
    public synchronized void download(Downloadable downloadable) {
        // Only NOT_DOWNLOADED, PAUSED or ERROR items get past this check and are queued at the
        // back.
        DownloadStatus status = getStatus(downloadable);
        if (status == DownloadStatus.QUEUED || status == DownloadStatus.DOWNLOADING || status == DownloadStatus.DOWNLOADED) {
            return;
        }
        queue.addLast(downloadable);
        setStatus(downloadable, DownloadStatus.QUEUED);
        // Starts the download at once only when nothing is running and downloads are not paused.
        startNext();
    }

    /**
     * Puts the downloadable first in the queue.
     */
    public synchronized void downloadImmediately(Downloadable downloadable) {
        // Unlike download, an item that is already QUEUED is moved to the front rather than
        // skipped. Listeners may first see NOT_DOWNLOADED from removeFromQueue, then QUEUED.
        if (isCurrent(downloadable) || getStatus(downloadable) == DownloadStatus.DOWNLOADED) {
            return;
        }
        removeFromQueue(downloadable);
        queue.addFirst(downloadable);
        setStatus(downloadable, DownloadStatus.QUEUED);
        startNext();
    }

    /**
     * Takes a waiting downloadable out of the queue.
     */
    public synchronized void removeFromQueue(Downloadable downloadable) {
        // Matching is by key, not identity, so a different object with the same class, type and id
        // is removed too.
        queue.removeIf(queued -> key(queued).equals(key(downloadable)));
        // Only a waiting item's status is reset, to whatever the disk shows. A running item keeps
        // DOWNLOADING.
        if (getStatus(downloadable) == DownloadStatus.QUEUED) {
            setStatus(downloadable, isDownloaded(downloadable) ? DownloadStatus.DOWNLOADED : DownloadStatus.NOT_DOWNLOADED);
        }
    }

    /**
     * Stops the downloadable's download (queued or running) and removes its partial files.
     */
    public synchronized void cancel(Downloadable downloadable) {
        removeFromQueue(downloadable);
        if (isCurrent(downloadable) && currentCall != null) {
            // Cancelling the call makes fetch fail with an IOException on the download thread. run
            // then finds NOT_DOWNLOADED and posts no error notice.
            currentCall.cancel();
        }
        // A finished download keeps its files here; only remove deletes them.
        if (getStatus(downloadable) != DownloadStatus.DOWNLOADED) {
            deleteFiles(downloadable);
            setStatus(downloadable, DownloadStatus.NOT_DOWNLOADED);
        }
    }

    /**
     * Deletes the downloaded files of the downloadable.
     */
    public synchronized void remove(Downloadable downloadable) {
        // cancel first stops any queued or running transfer. The files are then deleted even when
        // complete. The saved percent is dropped, so getProgress reads 0.
        cancel(downloadable);
        deleteFiles(downloadable);
        progress.remove(key(downloadable));
        setStatus(downloadable, DownloadStatus.NOT_DOWNLOADED);
    }

    /**
     * Stops the running download (it stays first in the queue) until resume().
     */
    public synchronized void pause() {
        // paused stays set until resume. This includes the startNext that run calls once the
        // cancelled transfer ends.
        paused = true;
        if (current != null) {
            // The running item goes back to the head so resume continues with it. Files completed
            // before the pause stay and are skipped by fetch; the interrupted file starts over.
            queue.addFirst(current);
            // The status is set before the call is cancelled, so run sees PAUSED and neither marks
            // an error nor posts a result.
            setStatus(current, DownloadStatus.PAUSED);
            if (currentCall != null) {
                currentCall.cancel();
            }
        }
    }

    public synchronized void resume() {
        // Starts the head of the queue, which is the paused item if pause put one back.
        paused = false;
        startNext();
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized DownloadStatus getStatus(Downloadable downloadable) {
        // A fresh binder has no recorded statuses, so an item whose files are all on disk reads
        // DOWNLOADED.
        DownloadStatus status = statuses.get(key(downloadable));
        if (status != null) {
            return status;
        }
        return isDownloaded(downloadable) ? DownloadStatus.DOWNLOADED : DownloadStatus.NOT_DOWNLOADED;
    }

    /**
     * Progress in percent (100 once downloaded).
     */
    public synchronized int getProgress(Downloadable downloadable) {
        // A downloaded item reads 100 even with no recorded percent. An item never reported reads
        // 0.
        if (getStatus(downloadable) == DownloadStatus.DOWNLOADED) {
            return 100;
        }
        Integer value = progress.get(key(downloadable));
        return value != null ? value : 0;
    }

    /**
     * True when every file of the downloadable is in storage.
     */
    public boolean isDownloaded(Downloadable downloadable) {
        // An item with no files counts as not downloaded, and so does every item before init sets
        // the context.
        if (context == null || downloadable.getItems() == null || downloadable.getItems().isEmpty()) {
            return false;
        }
        for (DownloadItem item : downloadable.getItems()) {
            if (!getFile(downloadable, item).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where the file of the downloadable is (or will be) kept.
     */
    public File getFile(Downloadable downloadable, DownloadItem item) {
        // For example, type 2, id 15 and path "video/sd.mp4" give
        // files/downloads/2/15/video/sd.mp4.
        return new File(getFolder(downloadable), item.getPath());
    }

    public File getFolder(Downloadable downloadable) {
        return new File(new File(new File(context.getFilesDir(), "downloads"), String.valueOf(downloadable.getType())),
                String.valueOf(downloadable.getId()));
    }

    /**
     * Called from the service's onDestroy. It drops waiting items, cancels the transfer in
     * progress and interrupts the download thread, but recorded statuses are left as they stand.
     */
    synchronized void shutdown() {
        queue.clear();
        if (currentCall != null) {
            currentCall.cancel();
        }
        executor.shutdownNow();
    }

    private void startNext() {
        // This is the only place a download is handed to the executor. Callers hold the monitor,
        // and these checks keep at most one download running.
        if (running || paused || queue.isEmpty() || client == null) {
            return;
        }
        Downloadable next = queue.pollFirst();
        // current is set before the hand-off, so pause or cancel can find the item even before run
        // marks it DOWNLOADING.
        current = next;
        running = true;
        executor.execute(() -> run(next));
    }

    private void run(Downloadable downloadable) {
        setStatus(downloadable, DownloadStatus.DOWNLOADING);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // With no matching handler, the download runs with no notification at all.
        NotificationHandler handler = handlerFor(downloadable);
        if (handler != null) {
            handler.createNotification(builder, downloadable);
            showNotification(downloadable, builder.build());
        }
        boolean success;
        try {
            fetch(downloadable);
            success = true;
        } catch (IOException e) {
            success = false;
        }
        synchronized (this) {
            running = false;
            current = null;
            currentCall = null;
            // The recorded status shows what happened during the fetch. PAUSED or NOT_DOWNLOADED
            // means it was paused or cancelled, and QUEUED means it was cancelled and queued
            // again. In those cases it gets no final status or notice.
            DownloadStatus status = statuses.get(key(downloadable));
            if (status == DownloadStatus.PAUSED || status == DownloadStatus.NOT_DOWNLOADED || status == DownloadStatus.QUEUED) {
                // Paused or cancelled meanwhile.
                startNext();
                return;
            }
            setStatus(downloadable, success ? DownloadStatus.DOWNLOADED : DownloadStatus.ERROR);
            if (success) {
                // Progress is pinned at 100 here because fetch caps its reports at 99.
                progress.put(key(downloadable), 100);
            }
        }
        if (handler != null) {
            // The handlers tell the user on the main thread (they may show toasts).
            boolean downloaded = success;
            // The result notification replaces the progress one, since showNotification uses one
            // id per key.
            mainThread.post(() -> {
                NotificationCompat.Builder result = new NotificationCompat.Builder(context, CHANNEL_ID);
                if (downloaded) {
                    handler.onDownloaded(result, downloadable);
                } else {
                    handler.onDownloadError(result, downloadable);
                }
                showNotification(downloadable, result.build());
            });
        }
        synchronized (this) {
            // The next download starts only after the result has been handed to the main thread.
            startNext();
        }
    }

    private void fetch(Downloadable downloadable) throws IOException {
        // A null item list is treated as empty, so nothing is fetched.
        List<DownloadItem> items = downloadable.getItems() != null ? downloadable.getItems() : new ArrayList<>();
        // The total is at least 1 so the percent never divides by zero. A size of -1 or 0 gives 1,
        // and the percent then jumps to 99 on the first read.
        long total = Math.max(downloadable.getSize(), 1);
        long done = 0;
        for (DownloadItem item : items) {
            File file = getFile(downloadable, item);
            // A file already in place counts toward done without a report. This is how a resumed
            // download skips files it has finished.
            if (file.exists()) {
                done += file.length();
                continue;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            File partial = new File(file.getPath() + ".part");
            Call call;
            // The call is published under the monitor so pause and cancel on other threads can see
            // it.
            synchronized (this) {
                call = client.newCall(new Request.Builder().url(item.getUrl()).build());
                currentCall = call;
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx answer or a missing body fails the whole downloadable, not just this
                // file.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + item.getUrl());
                }
                try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        done += read;
                        // For example, a total of 200000 bytes with 150000 done reports 75. The
                        // cap at 99 leaves 100 to run, after every file is stored.
                        reportProgress(downloadable, (int) Math.min(99, done * 100 / total));
                    }
                }
            } catch (IOException e) {
                //noinspection ResultOfMethodCallIgnored
                partial.delete();
                // The partial file is removed before rethrowing. Files completed earlier stay, and
                // run decides the final status.
                throw e;
            }
            // A failed rename also ends as ERROR, and the ".part" file remains.
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot store " + file);
            }
        }
    }

    private void reportProgress(Downloadable downloadable, int value) {
        synchronized (this) {
            // A percent equal to the last one is not reported. For example, many 16 KiB reads
            // within one percent of a large file produce one report.
            Integer old = progress.put(key(downloadable), value);
            if (old != null && old == value) {
                return;
            }
        }
        NotificationHandler handler = handlerFor(downloadable);
        if (handler != null) {
            // The download's notification, as its handler fills it, with the progress bar.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // The handler fills the same content as the start notification, and the progress bar
            // is added to the built notification's extras.
            handler.createNotification(builder, downloadable);
            Notification notification = builder.build();
            // The progress is a determinate percent out of 100.
            notification.extras.putInt(Notification.EXTRA_PROGRESS_MAX, 100);
            notification.extras.putInt(Notification.EXTRA_PROGRESS, value);
            notification.extras.putBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE, false);
            showNotification(downloadable, notification);
        }
        for (DownloadProgressListener listener : listeners) {
            // Listeners are called on the download thread, outside the monitor.
            listener.onProgress(downloadable, value);
        }
    }

    private void setStatus(Downloadable downloadable, DownloadStatus status) {
        synchronized (this) {
            // Listeners run on whichever thread changed the status, and still inside the monitor
            // when the caller holds it, as download and cancel do.
            statuses.put(key(downloadable), status);
        }
        for (DownloadProgressListener listener : listeners) {
            listener.onStatusChanged(downloadable, status);
        }
    }

    private NotificationHandler handlerFor(Downloadable downloadable) {
        for (NotificationHandler handler : notificationHandlers) {
            // isInstance means a handler for a superclass also matches its subclasses. The
            // earliest registered match wins.
            if (handler.getDownloadableClass().isInstance(downloadable)) {
                return handler;
            }
        }
        return null;
    }

    private void showNotification(Downloadable downloadable, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The id is the key's hash, so each downloadable keeps one notification that later
            // posts replace.
            manager.notify(key(downloadable).hashCode(), notification);
        }
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it does not exist yet.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    private void deleteFiles(Downloadable downloadable) {
        if (context != null) {
            deleteRecursively(getFolder(downloadable));
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Deletion is best effort and its result is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    private boolean isCurrent(Downloadable downloadable) {
        return current != null && key(current).equals(key(downloadable));
    }

    private static String key(Downloadable downloadable) {
        // For example, a downloadable of type 2 and id 15 keys as "<class name>:2:15". Two classes
        // with the same type and id get separate statuses but share one folder.
        return downloadable.getClass().getName() + ":" + downloadable.getType() + ":" + downloadable.getId();
    }

    /**
     * Returns the platform's first X509 trust manager. If there is none or the lookup throws, it
     * returns null, and init then keeps OkHttp's default TLS.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
