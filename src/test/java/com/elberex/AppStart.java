/*
 * Drives the app in Robolectric with no assertions. start brings up AppServer, runs run and stops
 * the server even if run throws. run launches LauncherActivity with a launcher intent, or with a
 * view intent when the app.url property is set, then for app.seconds seconds (default 10) idles
 * the main looper and creates each activity that was started. Afterwards it prints the visible
 * texts of the front activity and of any showing dialog, and saves a PNG of the front window.
 */
package com.elberex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in, then the app under Robolectric as Android would: the application
 * from the manifest, then LauncherActivity (with -Dapp.url=... as the link it was opened with),
 * then each activity it starts in turn. Prints the texts on screen and writes target/screen.png.
 * Not part of the tests: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(8089);
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String url = System.getProperty("app.url", "");
        if (!url.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // The component is set explicitly so that start can resolve the activity class by name for
        // both kinds of intent.
        launch.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        Activity front = start(launch);
        long seconds = Long.getLong("app.seconds", 10);
        // The loop uses the whole time budget instead of stopping once no activity starts, so late
        // asynchronous starts are still followed; the 100 ms sleep lets background work progress.
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts recorded on the application are taken first, and the front activity's own
            // record is checked only when the application has none.
            if (next == null && front != null) {
                next = shadowOf(front).getNextStartedActivity();
            }
            // An intent without a component cannot be turned into an activity class here, so it is
            // skipped.
            if (next != null && next.getComponent() != null) {
                front = start(next);
            } else {
                Thread.sleep(100);
            }
        }
        ShadowLooper.idleMainLooper();
        View screen = front.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Screen: " + front.getClass().getName());
        for (String text : texts(screen, new ArrayList<>())) {
            System.out.println(text);
        }
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println(text);
            }
        }
        File out = new File("target/screen.png");
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== Starting " + type.getName() + (intent.getData() != null ? " with " + intent.getData() : ""));
        // setup runs the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private List<String> texts(View view, List<String> texts) {
        // Depth-first walk in which an invisible or gone view hides its whole subtree and empty
        // TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }
}
