package com.elberex.modules;

/**
 * A part of the app that the module router stacks: a module with screens, or a container of them.
 */
public interface Module {
    int getId();

    /** Called once, when the module manager first hands the module out. */
    void build();

    /** Called each time the module is about to be navigated to. */
    void beforeStart();

    void onResume();

    void onPause();

    void onDestroy();

    ModuleArguments getArguments();

    void setArguments(ModuleArguments arguments);
}
