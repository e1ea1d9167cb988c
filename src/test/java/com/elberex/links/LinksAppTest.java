package com.elberex.links;

import android.app.Activity;
import android.app.Instrumentation;

import com.elberex.AppTest;
import com.elberex.R;
import com.elberex.core.parser.Deeplink;
import com.elberex.core.parser.ModuleParsedData;
import com.elberex.core.parser.Url;
import com.elberex.modules.Module;
import com.elberex.view.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the tests of links, pushes, downloads and the shared services: signs in as a user would,
 * and reads which module the app shows with which link.
 */
public abstract class LinksAppTest extends AppTest {

    protected static final String WEB = "https://elberex.app/app/";
    /** The user leaves the screen (home button): the activity stops. */
    protected void leaveApp(Activity shown) {
        new Instrumentation().callActivityOnStop(shown);
    }

    /** The module on top of the app's module stack. */
    protected Module currentModule() {
        return app.getModuleManager().getRouter().getCurrentItem();
    }

    /**
     * The rest of the module link the current module was opened with, after its type and id (read
     * from the link itself, since the module's router consumes it).
     */
    protected String currentLinkRest() {
        ModuleParsedData data = (ModuleParsedData) currentModule().getArguments();
        try {
            Field url = Deeplink.class.getDeclaredField("url");
            url.setAccessible(true);
            List<String> segments = ((Url) url.get(data.getDeeplink())).getPathSegments();
            return String.join("/", segments.subList(segments.indexOf(String.valueOf(data.getModuleId())) + 1, segments.size()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
