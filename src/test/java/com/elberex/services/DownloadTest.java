package com.elberex.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.module.ReminderObject;
import com.elberex.core.new_support_services.SupportServicesStore;
import com.elberex.core.services.QualityDownloadable;
import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.DownloadProgressListener;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.downloadable.InfoDownloadable;
import com.elberex.links.LinksAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Materials downloaded for offline use, from the server stand-in's files: a notification shows
 * the progress, then either the material (a tap opens it) or the error. The modules' reminder
 * sections, which name the materials, stand in for the modules not yet in the app.
 */
public class DownloadTest extends LinksAppTest {

    private static final long SIZE = 40960;

    /** The module reminders asked for, as "kind id". */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void aDownloadedTrainingIsNotifiedAndOpensFromTheNotification() {
        logIn();
        remind(4);
        DownloadServiceBinder binder = app.getAssembly().getInstance(DownloadServiceBinder.class);
        List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        binder.addProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(Downloadable downloadable, int value) {
                // The notification shows the progress as it is reported.
                progress.add(notifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS, -1));
            }

            @Override
            public void onStatusChanged(Downloadable downloadable, DownloadStatus status) {
            }
        });

        TrainingDownloadable training = new TrainingDownloadable(31, "Safety guide", file("safety-guide.pdf", "guide.pdf"));
        download(binder, training, DownloadStatus.DOWNLOADED);

        File stored = binder.getFile(training, training.getItems().get(0));
        assertEquals(SIZE, stored.length());
        assertTrue(progress.size() > 1);
        assertTrue(progress.toString(), progress.stream().allMatch(p -> p >= 0 && p < 100) && progress.get(progress.size() - 1) > progress.get(0));
        Notification done = notifications().get(0);
        assertEquals("“trainings 31” has been downloaded and is available offline", shadowOf(done).getContentText().toString());
        assertEquals(Collections.singletonList("new_training 31"), asked);

        // A tap opens the training through the launcher.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        launch(tap.getDataString());
        await("the training", () -> currentModule().getId() == 4);
        assertEquals("trainings/31", currentLinkRest());
    }

    @Test
    public void eachDownloadableKindFindsItsMaterialAndErrorsAreShown() {
        logIn();
        remind(3);
        remind(4);
        remind(5);
        remind(13);
        DownloadServiceBinder binder = app.getAssembly().getInstance(DownloadServiceBinder.class);

        download(binder, new InfoDownloadable(41, "Price list", file("safety-guide.pdf", "a.pdf"), true), DownloadStatus.DOWNLOADED);
        download(binder, new InfoDownloadable(42, "Store map", file("safety-guide.pdf", "a.pdf"), false), DownloadStatus.DOWNLOADED);
        TrainingDownloadable content = new TrainingDownloadable(0, null, file("safety-guide.pdf", "q.png"));
        download(binder, new TestDownloadable(51, SIZE, "Quiz", Collections.singletonList(content), true), DownloadStatus.DOWNLOADED);
        download(binder, new TestDownloadable(52, SIZE, "Survey", Collections.singletonList(content), false), DownloadStatus.DOWNLOADED);
        ApiFile video = new ApiFile(server.url() + "files/safety-guide.pdf", SIZE);
        download(binder, new QualityDownloadable(61, "learning_programs", "hd", video), DownloadStatus.DOWNLOADED);
        download(binder, new QualityDownloadable(62, "trainings", "sd", video), DownloadStatus.DOWNLOADED);
        // An interview is asked for by its negative id.
        assertEquals(Arrays.asList("new_interactive 41", "new_info 42", "new_test 51", "new_interview -52", "program 61", "new_training 62"), asked);
        assertEquals(6, notifications().size());

        // A file the server does not have: the error is shown, and the next downloads go on.
        QualityDownloadable missing = new QualityDownloadable(63, "trainings", "hd", new ApiFile(server.url() + "files/missing.mp4", 10));
        download(binder, missing, DownloadStatus.ERROR);
        String error = "The materials could not be downloaded";
        assertTrue(notifications().stream().anyMatch(n -> error.equals(String.valueOf(shadowOf(n).getContentText()))));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        download(binder, new TrainingDownloadable(32, "Checklist", file("safety-guide.pdf", "c.pdf")), DownloadStatus.DOWNLOADED);
    }

    /** Registers the reminder section of the module: each material is named by its kind and id. */
    private void remind(int moduleId) {
        app.getAssembly().getInstance(SupportServicesStore.class).addReminder(moduleId, new ReminderHandler() {
            @Override
            public ReminderObject getObjectForType(String type, int id) {
                asked.add(type + " " + id);
                String moduleType = app.getAssembly().getInstance(com.elberex.core.services.configuration.ConfigurationManager.class)
                        .getModuleConfiguration(moduleId).getType();
                return new ReminderObject(id, moduleType + " " + id, WEB + moduleType + "/" + moduleId + "/" + moduleType + "/" + id);
            }
        });
    }

    private List<DownloadItem> file(String name, String path) {
        return Collections.singletonList(new DownloadItem(server.url() + "files/" + name, path, SIZE));
    }

    /** Downloads and waits until the user is told the outcome (the last notification changes). */
    private void download(DownloadServiceBinder binder, Downloadable downloadable, DownloadStatus expected) {
        int told = told();
        binder.download(downloadable);
        await(expected + " " + downloadable.getType() + " " + downloadable.getId(),
                () -> binder.getStatus(downloadable) == expected && told() > told);
    }

    /** How many downloads were notified as done or failed (the notification of a running one has no text). */
    private int told() {
        return (int) notifications().stream().filter(n -> String.valueOf(shadowOf(n).getContentText()).length() > 0).count();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
