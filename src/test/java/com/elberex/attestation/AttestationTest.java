package com.elberex.attestation;

import com.elberex.core.services.FullSyncService;
import com.elberex.screens.Screen;
import com.elberex.view.MainTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.BooleanSupplier;

/**
 * Base of the evaluations module's tests: anna's main screen, the app's sync of the module's data
 * (seed stubs/server/attestation.json), and links tapped while the app shows. Module ids:
 * evaluations 5, competencies 15.
 */
public abstract class AttestationTest extends MainTest {

    protected static final int MODULE = 5;
    protected static final String WEB = "https://elberex.app/app/";

    /** anna's main screen, with the evaluations and competencies data synced to the device. */
    protected void openSynced() {
        openMainAs("anna", "secret1");
        sync(() -> get(com.elberex.attestation.data.providers.interview.InterviewProvider.class).getObject(1) != null
                && get(com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider.class).getObject(1) != null
                && !get(com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService.class).inProgress());
    }

    /** Runs the app's sync of every module (the profile's sync button) until the condition holds. */
    protected void sync(BooleanSupplier done) {
        // A sync already running (the profile starts one) may be past the step awaited: ask again.
        await("the sync", () -> done.getAsBoolean() || requestSync());
    }

    private boolean requestSync() {
        get(FullSyncService.class).sync();
        return false;
    }

    /** The web link tapped while the app shows; waits for the module's screen. */
    protected Screen tap(String link, Class<? extends Screen> shown) {
        android.app.Activity main = activity;
        launch(WEB + link);
        activity = main;
        await(shown.getSimpleName(), () -> follow() != null && shown.isInstance(currentScreen()) && currentScreen().isViewCreated());
        return currentScreen();
    }

    /** The view of the screen shown (other modules' screens may hold views of the same id). */
    @Override
    protected android.view.View view(int id) {
        android.view.View found = currentScreen() == null ? null : currentScreen().getView().getRoot().findViewById(id);
        return found != null ? found : super.view(id);
    }

    protected <T> T get(Class<T> type) {
        return app.getAssembly().getInstance(type);
    }

    /** anna's list of the server (e.g. "favorites", "interview"). */
    protected JsonArray userList(String key, String type) {
        JsonElement lists = server.user("anna").get(key);
        return lists == null || !lists.getAsJsonObject().has(type) ? new JsonArray() : lists.getAsJsonObject().getAsJsonArray(type);
    }

    protected boolean serverHas(String key, String type, int id) {
        synchronized (server) {
            return userList(key, type).contains(new JsonPrimitive(id));
        }
    }
}
