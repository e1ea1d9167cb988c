/*
 * Switches the reported network on and off through Robolectric's connectivity shadow and checks
 * what the learning module shows without a connection. When nothing has been stored yet, a toast
 * error appears. For the safety quiz's grid answers, a prompt to download shows until the program
 * has been downloaded. After that, all three answer rows show offline.
 */
package com.elberex.learningprograms;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.elberex.R;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen;
import com.elberex.learningprograms.screens.test.grid_answers.LearningProgramsMaterialTestGridAnswersScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Offline: stored programs show, none stored is an error; a test's image answers need the download. */
public class OfflineRulesTest extends LearningTest {

    /**
     * A fresh capabilities set replaces the active network's set; the internet capability is added
     * only when asked, so passing false leaves the network without it.
     */
    private void online(boolean internet) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private void openQuiz() {
        tapRow(R.id.lp_details_sections, "2.2. Safety quiz");
        awaitScreen(MODULE, LearningProgramsMaterialTestGridAnswersScreen.class);
    }

    @Test
    public void nothingStoredOfflineIsAnError() {
        logIn();
        // Going offline after signing in but before forwarding means the program is never fetched,
        // so nothing is stored.
        online(false);
        app.getModuleManager().forward(LINK + "/programs/1");
        follow();
        awaitScreen(MODULE, LearningProgramDetailsScreen.class);
        await("the error", () -> "Could not load the learning programs. Check your connection.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imageAnswersOfflineNeedTheDownload() {
        // The program is loaded online first, so only the quiz's images are missing once the
        // connection drops.
        open(LINK + "/programs/1");
        awaitScreen(MODULE, LearningProgramDetailsScreen.class);
        await("the program", () -> rows(R.id.lp_details_sections).size() == 7);
        online(false);
        openQuiz();
        // A single row holds the prompt in place of the result and answer rows.
        await("the message", () -> rows(R.id.list).equals(java.util.List.of("Download the program to see this test's images offline")));
        activity.onBackPressed();

        // The download needs the connection back.
        online(true);
        click(R.id.lp_details_download);
        // The status text starts with "Downloaded" once the download has finished, and the button
        // then offers to remove it.
        await("the download", () -> text(R.id.lp_details_download_status).startsWith("Downloaded"));
        assertEquals("Remove download", text(R.id.lp_details_download));
        online(false);
        openQuiz();
        // Three rows are the result line and the quiz's two answers.
        await("the answers", () -> rows(R.id.list).size() == 3);
    }
}
