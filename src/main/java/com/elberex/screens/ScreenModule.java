/*
 * Holds one module's id, router, arguments and hosting activity, and turns screen classes into
 * screens wired to that router. ModuleActivity reads and replaces the host when it shows the
 * module. Build and the lifecycle hooks do nothing here.
 */
package com.elberex.screens;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

/**
 * A module made of screens: it owns the screens' router and builds each screen through the
 * assembly, handing it that router.
 */
public class ScreenModule implements Module {

    private final int id;
    private final RouterWrapper router;
    private final Assembly assembly;
    private ModuleArguments arguments;
    private Object host;

    public ScreenModule(int id, RouterWrapper router, Assembly assembly) {
        this.id = id;
        this.router = router;
        this.assembly = assembly;
    }

    @Override
    public int getId() {
        return id;
    }

    public RouterWrapper getRouter() {
        return router;
    }

    @Override
    public ModuleArguments getArguments() {
        return arguments;
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public Screen assembleScreen(Class<? extends Screen> screenClass) {
        Screen screen = assembly.getInstance(screenClass);
        // The router has to be set before the screen is used, since presenters navigate through
        // it, as in TestScoresPresenter.onOpenTestClick.
        screen.setRouter(router);
        return screen;
    }

    /**
     * The activity that shows this module's screens.
     */
    public Object getHost() {
        return host;
    }

    /**
     * ModuleActivity sets this to itself after finishing any other activity held here.
     */
    public void setHost(Object host) {
        this.host = host;
    }

    /**
     * These hooks are empty, so a plain screen module does no work of its own at build or
     * lifecycle points.
     */
    @Override
    public void build() {
    }

    @Override
    public void beforeStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
