package com.elberex.modules;

import com.elberex.core.app.BaseApp;
import com.elberex.core.module.RouterFactory;
import com.elberex.core.screens.plain.PlainModuleRouter;
import com.elberex.discover.DiscoverRouter;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.rating.RatingRouter;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.attestation.AttestationRouter;
import com.elberex.tasks.TasksRouter;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.events.EventsRouter;
import com.elberex.learningprograms.LearningProgramsRouter;
import com.elberex.screens.routing.RouterWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The screen router of each module type the app can show, built through the assembly (so each
 * module gets its own router with its own screen stack).
 */
public class ElberexRouterFactory implements RouterFactory {

    private final Map<String, Class<? extends RouterWrapper>> routers;

    public ElberexRouterFactory() {
        Map<String, Class<? extends RouterWrapper>> routers = new HashMap<>();
        // The routers of the feature modules are registered here by type.
        routers.put("discovers", DiscoverRouter.class);
        routers.put("messages", com.elberex.message_chat.MessagesChatAndroidRouter.class);
        routers.put("team", com.elberex.myteam.MyTeamAndroidRouter.class);
        routers.put("results", ResultsAndroidRouter.class);
        routers.put("achievements", RatingRouter.class);
        routers.put("learning_programs", LearningProgramsRouter.class);
        routers.put("dashboard", ProfileAndroidRouter.class);
        routers.put("evaluations", AttestationRouter.class);
        routers.put("tasks", TasksRouter.class);
        routers.put("shop", GiftStoreRouter.class);
        routers.put("events", EventsRouter.class);
        this.routers = Collections.unmodifiableMap(routers);
    }

    @Override
    public RouterWrapper createRouter(String type) {
        Class<? extends RouterWrapper> routerClass = routers.get(type);
        // A module whose own screens are not part of the app shows the plain screen.
        Class<? extends RouterWrapper> shown = routerClass != null ? routerClass : PlainModuleRouter.class;
        return BaseApp.inject(shown);
    }

}
