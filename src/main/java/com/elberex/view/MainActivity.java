/*
 * Hosts the module screens: onCreate wires the exit item, screen orientation, app-event listeners,
 * the logo and the share helper, then passes the launch intent to onNewIntent so a data URI is
 * routed. The app-event listeners live on the app event bus only between onStart and onStop,
 * paired with ApplicationOpened and ApplicationClosed events. Each module router gets an
 * action-bar controller and a blocking-message controller after navigation, plus an intercom
 * operator. A blocking message is started when storage holds one and the current screen is not a
 * ContentScreen.
 */
package com.elberex.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.navigation.BlockingMessageShowListener;
import com.elberex.core.navigation.controllers.BlockingMessageShowingController;
import com.elberex.core.navigation.controllers.IntercomAlertingController;
import com.elberex.core.navigation.operators.ActionBarNavigationController;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage;
import com.elberex.core.screens.screen_interfaces.ContentScreen;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.utils.MenuUtils;
import com.elberex.core.view.LogoController;
import com.elberex.core.view.TranslucentRelativeLayout;
import com.elberex.event.listener.AccessDeniedListener;
import com.elberex.event.listener.BlockingMessageEventListener;
import com.elberex.event.listener.CompanyDisabledListener;
import com.elberex.event.listener.MaintenanceListener;
import com.elberex.event.listener.OutOfMemoryListener;
import com.elberex.event.listener.RestartListener;
import com.elberex.modules.ExitModuleDescription;
import com.elberex.modules.MainModule;
import com.elberex.modules.ModuleManager;
import com.elberex.router.NavigationController;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.assembly.Assembly;
import com.elberex.view.menu.DrawerMenuController;

import kotlinx.coroutines.CoroutineScopeKt;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ContainerActivity {

    private LogoController logoController;
    private ElberexApiService activityService;
    private AuthStorage authStorage;
    private DrawerMenuController drawerMenuController;
    private List<AppEventListener> eventListeners;
    private NavigationOperator intercomAlertingController = new IntercomAlertingController();
    /**
     * Resolved when the activity object is constructed, before onCreate runs.
     */
    private BlockingMessageDataStorage blockingMessageDataStorage = BaseApp.inject(BlockingMessageDataStorage.class);
    /**
     * Shared by BlockingMessageShowingController, which checks after navigation, and
     * BlockingMessageEventListener, which checks on bus events. Both paths show the message only
     * if storage reports one.
     */
    public BlockingMessageShowListener blockingMessageListener = () -> {
        if (blockingMessageDataStorage.hasBlockingMessage()) {
            startBlockingMessage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupExitModule and setupEventListeners look up views with findViewById, so the layout
        // must exist once super.onCreate returns.
        super.onCreate(savedInstanceState);
        authStorage = BaseApp.inject(AuthStorage.class);
        Assembly assembly = BaseApp.getApplication().getAssembly();

        setupExitModule();
        lockOrientation();
        setupEventListeners();
        setupLogoController(assembly);
        setupShareHelper(assembly);

        // Assigned before onNewIntent and before onStart, which use it to send the token and the
        // last-active call.
        activityService = BaseApp.inject(ElberexApiService.class);

        // The launch intent goes through the same path as later intents, so a data URI that opens
        // the activity is routed just like one that arrives afterwards.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }

    }

    @Override
    protected void bindView() {
        super.bindView();

        // The translucent root reports a top offset, which becomes top padding on the inner
        // container so content starts below that offset.
        final int topOffset = ((TranslucentRelativeLayout) findViewById(R.id.activity_container)).getTopOffset();
        activityContainer = findViewById(R.id.transparent_container);
        activityContainer.setPadding(0, topOffset, 0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer controller listens to full-sync updates only while the activity is resumed;
        // onResume adds it back.
        BaseApp.inject(FullSyncService.class).removeListener(drawerMenuController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.inject(FullSyncService.class).addListener(drawerMenuController);
    }

    private ElberexApp getElberexApplication() {
        return (ElberexApp) BaseApp.getApplication();
    }

    @Override
    protected void onDestroy() {
        // These are released before super.onDestroy, so none keeps a reference to this destroyed
        // activity.
        logoController.detachActivity();
        BaseApp.inject(ShareHelperProvider.class).fromActivity(null);
        // drawerMenuController stays null when initActivityWithModule restarts the app on an empty
        // router. It is a coroutine scope, and cancelling it with a null cause stops its jobs.
        if (drawerMenuController != null) CoroutineScopeKt.cancel(drawerMenuController, null);
        super.onDestroy();
    }

    private void setupLogoController(Assembly assembly) {
        logoController = assembly.getInstance(LogoController.class);
        logoController.attachActivity(this);
        // Tablets show the company logo; phones hide it.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            logoController.showCompanyLogo();
        } else {
            logoController.hideLogo();
        }
    }

    private void setupShareHelper(Assembly assembly) {
        ShareHelperProvider shareHelperProvider = assembly.getInstance(ShareHelperProvider.class);
        shareHelperProvider.fromActivity(this);
    }

    private void lockOrientation() {
        // Phones follow the user's rotation setting. Tablets are fixed to landscape but may flip
        // between the two landscape sides by sensor.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setupExitModule() {
        ViewGroup exitModuleContainer = findViewById(R.id.item_exit);
        ExitModuleDescription exitModuleDescription = new ExitModuleDescription(this);

        TextView version = exitModuleContainer.findViewById(R.id.item_version);
        version.setText(exitModuleDescription.getVersion());

        exitModuleContainer.setOnClickListener(v -> {
            // Tapping the exit item opens the logout dialog instead of logging out directly.
            LogoutDialog.Companion.invoke(this);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
        BaseApp application = BaseApp.getApplication();
        AppEventBus appEventBus = application.getAppEventBus();
        // Listeners are added before ApplicationOpened is fired. onStop removes them before firing
        // ApplicationClosed.
        for (AppEventListener listener : eventListeners) {
            appEventBus.addListener(listener);
        }
        application.getAppEventBus().fireEvent(new CoreEvents.ApplicationOpened());
        sendLastActivity();
        sendFirebaseToken();
        getElberexApplication().coreActivityShowed();
    }

    @Override
    protected void onStop() {
        // onStop runs the onStart steps in reverse, with super.onStop last.
        getElberexApplication().coreActivityHided();
        AppEventBus appEventBus = BaseApp.getApplication().getAppEventBus();
        for (AppEventListener listener : eventListeners) {
            appEventBus.removeListener(listener);
        }
        appEventBus.fireEvent(new CoreEvents.ApplicationClosed());
        super.onStop();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hands the support action bar to the shared ToolbarController, which then runs any icon
        // change queued before the bar existed.
        getElberexApplication().getAssembly().getInstance(ToolbarController.class).setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuUtils.Companion.customizeMenuItemsColor(menu,this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initActivityWithModule(com.elberex.modules.Module currentModule) {
        ModuleManager moduleManager = ((BaseApplication) getApplication()).getModuleManager();

        // An empty module router means there is nothing to show, so the activity finishes and a
        // restart intent starts. The early return skips creating the drawer controller.
        if (moduleManager.getRouter().isEmpty()) {
            finish();
            startActivity(new RestartIntent());
            return;
        }

        DrawerLayout drawer = findViewById(R.id.drawer);
        drawerMenuController = new DrawerMenuController(drawer, moduleManager);
        super.initActivityWithModule(currentModule);
    }

    @Override
    public void startModule(ScreenModule module) {

        // The outgoing module's current screen is paused, then hidden, before the new module
        // starts. This is skipped when there is no router yet or it has no screen.
        if (currentModuleRouter != null && currentModuleRouter.getCurrentScreen() != null) {
            currentModuleRouter.callPausedOnCurrentScreen();
            currentModuleRouter.callHidedOnCurrentScreen();
        }

        super.startModule(module);

        // The drawer selection changes only when getStartedModulesCount() reports one and the
        // drawer controller exists.
        if (getStartedModulesCount() == 1 && drawerMenuController != null) {
            drawerMenuController.setSelectedModuleId(module.getId());
        }
    }

    public void startBlockingMessage() {
        // The cast assumes the module router is a BaseRouter. No blocking message is started while
        // a ContentScreen is current.
        if (!(currentModuleRouter.getCurrentScreen() instanceof ContentScreen)) {
            ((BaseRouter) currentModuleRouter).startBlockingMessage();
        }
    }

    @Override
    protected void addPostNavigationControllerToModuleRouter() {
        ActionBarNavigationController controller = new ActionBarNavigationController(this);
        // Post-navigation controllers run in the order they are added: the action bar is updated
        // first, then the blocking-message check runs.
        currentModuleRouter.addRouterPostNavigationController((NavigationController) controller);

        BlockingMessageShowingController onCreateController = new BlockingMessageShowingController(blockingMessageListener);
        currentModuleRouter.addRouterPostNavigationController((NavigationController) onCreateController);
    }

    @Override
    protected void addNavigationOperatorsToModuleRouter() {
        super.addNavigationOperatorsToModuleRouter();
        // The intercom operator is added after the operators set up by super, so it runs after
        // them.
        currentModuleRouter.addRouterNavigationOperator(intercomAlertingController);
    }

    @Override
    protected int getDefaultModuleId() {
        return MainModule.MODULE_ID;
    }

    private void sendFirebaseToken() {
        // Sent on every onStart, together with the last-active call.
        activityService.sendToken(authStorage.getFirebaseAccessToken());
    }

    private void setupEventListeners() {
        eventListeners = new ArrayList<>();
        eventListeners.add(new MaintenanceListener(this));
        eventListeners.add(drawerMenuController);
        eventListeners.add(new RestartListener(this));
        eventListeners.add(new AccessDeniedListener(this));
        eventListeners.add(new CompanyDisabledListener(this));
        eventListeners.add(new BlockingMessageEventListener(blockingMessageListener));
        // The out-of-memory listener gets the root content view.
        eventListeners.add(new OutOfMemoryListener(findViewById(android.R.id.content)));
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void sendLastActivity() {
        if (activityService != null) {
            // Skipped when the API service has not been injected yet.
            activityService.sendLastActive();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri data = intent.getData();

        // Only intents that carry a data URI are routed; others only reach super.onNewIntent.
        if (data != null) {

            BaseApplication application = (BaseApplication) getApplication();
            ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();

            // This activity is registered as the container and its action bar is attached to
            // ToolbarController before routing, so the screens the route opens find both in place.
            application.getContainerActivityProvider().set(this);
            BaseApp.inject(ToolbarController.class).setActionBar(getSupportActionBar());
            moduleManager.route(data.toString());

        }
    }

}
