/*
 * Application class that wires up app-wide services at startup and decides where incoming deep
 * links go. Its initialize step builds on the base setup, registers download notification handlers
 * and the analytics user identity, subscribes to the app event bus and attaches configuration
 * listeners. Events from the bus either open the access-code screen on the current module's router
 * or restart the app on logout. Deep links are converted by WebUrlConverter according to whether
 * the main UI is visible, MainActivity sits at the base of a task, or neither. The
 * isCoreActivityVisible flag, set through coreActivityShowed and coreActivityHided, selects that
 * branch.
 */
package com.elberex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.elberex.analytics.AnalyticsTrackers;
import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.accesscode.api.AccessLogError;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreenArguments;
import com.elberex.core.parser.ApplicationState;
import com.elberex.core.parser.Url;
import com.elberex.core.parser.WebUrlConverter;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.blocking_message.BlockingMessageScreen;
import com.elberex.core.services.QualityDownloadable;
import com.elberex.core.services.RestartImportantDataStorage;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.listeners.IntercomConfigurationListener;
import com.elberex.core.services.configuration.listeners.MyTeamAccessConfigurationListener;
import com.elberex.core.services.configuration.listeners.SupportServicesConfigurationListener;
import com.elberex.core.utils.DeeplinkProcessing;
import com.elberex.core.utils.StringUtils;
import com.elberex.info.data.downloadable.InfoDownloadable;
import com.elberex.modules.ElberexLegacyModuleFactory;
import com.elberex.modules.MainModule;
import com.elberex.modules.MainModuleArguments;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.providers.ApplicationDependenciesProvider;
import com.elberex.providers.DependenciesProvider;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.services.DefaultDownloadNotificationHandler;
import com.elberex.services.DownloadServiceProvider;
import com.elberex.view.MainActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import okhttp3.OkHttpClient;

public class ElberexApp extends BaseApp implements AppEventListener {

    /**
     * Starts false and changes only through coreActivityShowed and coreActivityHided;
     * startAppFromDeeplink reads it to choose between routing in place and relaunching.
     */
    private boolean isCoreActivityVisible = false;

    @Override
    protected void initialize() {
        // The base setup runs before the app's own steps, which fetch their services from
        // getAssembly.
        super.initialize();
        initDownloads();
        initAnalytics();
        getAppEventBus().addListener(this);

        ConfigurationManager configurationManager = getAssembly().getInstance(ConfigurationManager.class);
        // The three listeners can be chained because addOnConfigurationChangeListener returns the
        // manager.
        configurationManager.addOnConfigurationChangeListener(new SupportServicesConfigurationListener())
                .addOnConfigurationChangeListener(new IntercomConfigurationListener())
                .addOnConfigurationChangeListener(new MyTeamAccessConfigurationListener());
    }

    @Override
    protected OkHttpClient.Builder prepareOkHttpBuilder() {
        return super.prepareOkHttpBuilder();
    }

    @Override
    public void onEvent(AppEvent appEvent) {
        // Acts only when the current module is an ElberexModule whose router is a BaseRouter; in
        // any other case the event is ignored.
        if (appEvent instanceof CoreEvents.AccessCodeNeeded) {
            Module currentItem = getModuleManager().getRouter().getCurrentItem();
            if (currentItem instanceof ElberexModule) {
                RouterWrapper router = ((ElberexModule) currentItem).getRouter();
                if (router instanceof BaseRouter) {
                    // The error log arrives either as a typed AccessLogError or as a Gson
                    // LinkedTreeMap, and the two shapes are read differently.
                    if (((CoreEvents.AccessCodeNeeded) appEvent).getErrorLog().getClass() == AccessLogError.class) {
                        AccessLogError eventError = (AccessLogError) ((CoreEvents.AccessCodeNeeded) appEvent).getErrorLog();
                        ((BaseRouter) router).startAccessNeededScreen(
                                new AccessCodeScreenArguments(
                                        eventError.getAttempts(),
                                        eventError.getExpires_in()
                                )
                        );
                    } else {
                        // Gson stores untyped JSON numbers as Double, so attempts and expires_in
                        // are read as Double and truncated to int, e.g. 3.0 gives 3.
                        LinkedTreeMap errorLog = (LinkedTreeMap) ((CoreEvents.AccessCodeNeeded) appEvent).getErrorLog();
                        ((BaseRouter) router).startAccessNeededScreen(
                                new AccessCodeScreenArguments(
                                        ((Double) errorLog.get("attempts")).intValue(),
                                        ((Double) errorLog.get("expires_in")).intValue()
                                )
                        );
                    }
                }
            }
        }
        // Checked independently of the access-code branch; logout relaunches the app through
        // RestartIntent.
        if (appEvent instanceof CoreEvents.Logout) {
            startActivity(new RestartIntent());
        }
    }

    /**
     * Registers one DefaultDownloadNotificationHandler per downloadable type (quality, training,
     * info, test) inside the callback passed to init, which receives the download service binder.
     */
    private void initDownloads() {
        inject(DownloadServiceProvider.class)
                .init(
                        downloadServiceBinder -> {
                            downloadServiceBinder.addNotificationHandler(
                                    new DefaultDownloadNotificationHandler(
                                            this,
                                            QualityDownloadable.class
                                    )
                            );
                            downloadServiceBinder.addNotificationHandler(
                                    new DefaultDownloadNotificationHandler(
                                            this,
                                            TrainingDownloadable.class
                                    )
                            );
                            downloadServiceBinder.addNotificationHandler(
                                    new DefaultDownloadNotificationHandler(
                                            this,
                                            InfoDownloadable.class
                                    )
                            );
                            downloadServiceBinder.addNotificationHandler(
                                    new DefaultDownloadNotificationHandler(
                                            this,
                                            TestDownloadable.class
                                    )
                            );
                            return null;
                        }
                );
    }

    private void initAnalytics() {
        // Called for its side effect of creating the Firebase instance before the trackers are
        // initialized.
        FirebaseAnalytics.getInstance(this);
        AnalyticsTrackers.initialize(this);
        UserStorage userStorage = getAssembly().getInstance(UserStorage.class);
        // User identity is attached only when a stored user with a non-empty email exists.
        if (userStorage.getUser() != null && !StringUtils.isEmpty(userStorage.getUser().getEmail())) {
            String userLogin = userStorage.getUser().getEmail();
            Tracker mGATracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
            // &cd1 and &cd2 are Google Analytics measurement-protocol keys for custom dimensions 1
            // and 2, filled here with the email and the numeric id.
            mGATracker.set("&cd1", userLogin);
            mGATracker.set("&cd2", String.valueOf(userStorage.getUser().getId()));
            mGATracker.set("dimension1", userLogin);
            // Crashlytics errors are only printed, so they cannot abort app startup.
            try {
                FirebaseCrashlytics.getInstance().setUserId(
                        String.valueOf(
                                userStorage.getUser().getId()
                        )
                );
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every path except the early hand-off to the base class ends by finishing the launching
     * activity.
     */
    @Override
    public void startAppFromDeeplink(Activity activity) {
        final Intent intent = activity.getIntent();

        RestartImportantDataStorage restartImportantDataStorage =  getAssembly().getInstance(RestartImportantDataStorage.class);
        // A position saved before an update replaces the intent's data, so the user returns to
        // that URL after a restart; an empty string means nothing was saved.
        if (!restartImportantDataStorage.getCurrentPositionBeforeUpdate().isEmpty())
            intent.setData(Uri.parse(restartImportantDataStorage.getCurrentPositionBeforeUpdate()));

        boolean hasDeeplinkData = intent.getDataString() != null;
        boolean isLoggedInApp = isLoggedIn();
        // Without link data or without a logged-in user, the base class handles startup normally.
        if (!hasDeeplinkData || !isLoggedInApp) {
            super.startAppFromDeeplink(activity);
            return;
        }

        getAssembly().getInstance(DeeplinkProcessing.class).runDeeplinkProcessing();

        // If the visible UI is showing a blocking message, it is made dismissable and popped so it
        // does not hide the routed deep link.
        if (isCoreActivityVisible) {
            Router<Module> moduleRouter = getModuleManager().getRouter();
            if (moduleRouter != null && moduleRouter.getCurrentItem() != null) {
                // Assumes the current module is an ElberexModule.
                RouterWrapper routerWrapper = ((ElberexModule) moduleRouter.getCurrentItem()).getRouter();
                if (routerWrapper != null) {
                    Screen screen = routerWrapper.getCurrentScreen();
                    if (screen != null && screen instanceof BlockingMessageScreen) {
                        BlockingMessageScreen currentScreen = ((BlockingMessageScreen) screen);
                        currentScreen.setCanGoBack(true);
                        currentScreen.getPresenter().back();
                    }
                }
            }
        }

        Intent deeplinkIntent = activity.getIntent();
        if (deeplinkIntent.getData() != null) {
            final String rawUrl = deeplinkIntent.getData().toString();
            final WebUrlConverter urlConverter = inject(WebUrlConverter.class);

            // Visible UI routes in place with OPENED_APP; a task rooted at MainActivity is
            // relaunched with CLEAR_TOP and MINIMIZED_APP; otherwise the intent is rewritten with
            // KILLED_APP and the base startup runs.
            if (isCoreActivityVisible()) {
                final Url url = urlConverter.convert(rawUrl, ApplicationState.OPENED_APP);
                getModuleManager().route(url.getStringUrl());
            } else if (isActivityRunning(MainActivity.class)) {
                final Url url = urlConverter.convert(rawUrl, ApplicationState.MINIMIZED_APP);
                // Go to MainActivity
                final Intent intentToLaunchApp = new Intent(this, MainActivity.class);
                intentToLaunchApp.putExtra("module_id", MainModule.MODULE_ID);
                // Fill data
                intentToLaunchApp.setData(Uri.parse(url.getStringUrl()));
                // Set the action.
                intentToLaunchApp.setAction(Intent.ACTION_VIEW);
                // Localy kill all other activity to avoid the case with old data
                intentToLaunchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Start the application.
                activity.startActivity(intentToLaunchApp);
            }
            else {
                // Rewriting the activity's own intent lets the base startup read the converted URL
                // and the module id from it.
                final Uri uri = Uri.parse(
                        urlConverter
                                .convert(rawUrl, ApplicationState.KILLED_APP)
                                .getStringUrl()
                );
                deeplinkIntent.putExtra("module_id", MainModule.MODULE_ID);
                deeplinkIntent.setData(uri);
                activity.setIntent(deeplinkIntent);
                //start application with deeplink in intent data
                super.startAppFromDeeplink(activity);
            }
        }

        activity.finish();
    }

    /**
     * The module name is the second path segment, and a path of fewer than two segments gives
     * "dashboard".
     */
    @Override
    protected ModuleArguments getModuleArguments(Intent intent) {
        // Deep-link arguments are built only for a logged-in user with intent data; e.g. path
        // segments [app, courses, 5] give module "courses", while [app] gives "dashboard".
        if (intent != null && intent.getData() != null && isLoggedIn()) {
            final Url url = new Url(intent.getData().toString());
            final List<String> segments = url.getPathSegments();
            return new MainModuleArguments(
                    segments.size() < 2 ? "dashboard" : segments.get(1),
                    url.getStringUrl()
            );
        }
        // The base is passed null, not the intent, so it never sees the link data here.
        return super.getModuleArguments(null);
    }

    @Override
    protected void addDependencies(Assembly assembly) {
        super.addDependencies(assembly);
        assembly.addDependencyContainer(new ApplicationDependenciesProvider(this).get());
        assembly.addDependencyContainer(new DependenciesProvider().get());
    }

    public boolean isCoreActivityVisible() {
        return isCoreActivityVisible;
    }

    public void coreActivityHided() {
        isCoreActivityVisible = false;
    }
    public void coreActivityShowed() {
        isCoreActivityVisible = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached, so it follows super.attachBaseContext.
        MultiDex.install(this);
    }

    private boolean isLoggedIn() {
        // Logged in means a stored user with a non-empty login, whereas initAnalytics checks the
        // email.
        User user = getAssembly().getInstance(UserStorage.class).getUser();
        return user != null && !StringUtils.isEmpty(user.getLogin());
    }

    /**
     * Compares only the base activity of each task; any exception is printed and reported as not
     * running.
     */
    public boolean isActivityRunning(Class<? extends Activity> activityClass) {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // On API 23 and above getAppTasks lists this app's own tasks; older versions use
                // getRunningTasks with no limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                        if (appTask.getTaskInfo().baseActivity.getClassName().equals(activityClass.getName())) {
                            return true;
                        }
                    }
                } else {
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
                        if (runningTaskInfo.baseActivity.getClassName().equals(activityClass.getName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getStartModuleId() {
        // Cold starts begin at the authentication module.
        return ElberexLegacyModuleFactory.AUTH_MODULE_ID;
    }
}
