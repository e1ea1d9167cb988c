package com.elberex.discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elberex.AppTest;
import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.screens.main.DiscoverMainAndroidScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the video library's tests: anna signs in and opens the module (id 2 of the seed), whose
 * list the server fills with the seed's videos (the nameless sixth is left out).
 */
public abstract class DiscoverTest extends AppTest {

    protected static final int MODULE = 2;
    protected static final String LINK = "https://elberex.app/app/discovers/2";
    protected static final List<String> BY_DEFAULT = List.of("Welcome to the store", "Product range 2024",
            "Greeting customers", "Handling returns", "Fire safety basics");


    /** Signs anna in and opens the link of the module. */
    protected void open(String link) {
        logIn();
        app.getModuleManager().forward(link);
        follow();
    }

    /** Taps Discover in the main screen's drawer. */
    protected void chooseDiscover() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        await("Discover in the drawer", () -> drawerItem("Discover") != null);
        drawerItem("Discover").performClick();
        follow();
        awaitScreen(MODULE, DiscoverMainAndroidScreen.class);
    }

    private View drawerItem(String name) {
        ViewGroup menu = activity.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /** Signs anna in, opens Discover from the drawer and waits for the server's videos. */
    protected void openList() {
        logIn();
        chooseDiscover();
        await("the videos", () -> titles().size() == BY_DEFAULT.size());
    }

    protected boolean emptyShown() {
        return screen(MODULE).getView().getRoot().findViewById(R.id.list_empty).getVisibility() == View.VISIBLE;
    }

    /** The titles of the rows of the list shown. */
    protected List<String> titles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = screen(MODULE).getView().getRoot().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_disc_title)).getText().toString());
        }
        return titles;
    }

    protected View row(String title) {
        ViewGroup list = screen(MODULE).getView().getRoot().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.item_disc_title)).getText())) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + title);
        return null;
    }

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    /** The device's network: reaching the internet or not, over mobile data or not. */
    protected void network(boolean internet, boolean mobile) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        if (mobile) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The last message shown to the user as a toast. */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The videos stored on the device, by id. */
    protected Map<Integer, DiscoverBean> stored() {
        Map<Integer, DiscoverBean> stored = new HashMap<>();
        for (DiscoverCategoryBean category : app.getAssembly().getInstance(DiscoverRepository.class).getAllMaterials()) {
            for (DiscoverBean bean : category.getDiscovers()) {
                stored.put(bean.getId(), bean);
            }
        }
        return stored;
    }

    /** The server's record of the seed video. */
    protected JsonObject video(int id) {
        for (JsonElement video : server.state().getAsJsonObject("discovers").getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsInt() == id) {
                return video.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + id);
    }

    /** The filter icon is drawn in the active colour (needs the native graphics mode). */
    protected boolean filterActive() {
        ShadowLooper.idleMainLooper();
        Drawable icon = toolbar().getMenu().findItem(R.id.action_filter).getIcon();
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24) == activity.getColor(R.color.navBarElementActive);
    }

    /** Opens the filter dialog, picks the sort and taps the named categories' boxes, then Save. */
    protected void filter(int sort, String... categories) {
        menu(R.id.action_filter);
        Dialog dialog = dialog();
        dialog.findViewById(sort).performClick();
        ViewGroup tags = dialog.findViewById(R.id.view_tags);
        for (String category : categories) {
            for (int i = 0; i < tags.getChildCount(); i++) {
                if (category.contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                    tags.getChildAt(i).performClick();
                }
            }
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** How many times the app has reported this analytics action. */
    protected long events(String action) {
        return FirebaseAnalytics.getInstance(app).loggedEvents.stream().filter(event -> action.equals(event.first)).count();
    }

    /** Taps the toolbar's menu item. */
    protected void menu(int id) {
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar().getMenu().findItem(id).isVisible());
        assertTrue(toolbar().getMenu().performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }
}
