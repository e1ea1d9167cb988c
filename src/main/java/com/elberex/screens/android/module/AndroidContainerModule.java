package com.elberex.screens.android.module;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.ContainerActivity;

/**
 * A module shown as an activity that holds other modules: when its activity starts, the start
 * module opens inside it.
 */
public abstract class AndroidContainerModule<A extends ModuleArguments> implements Module {

    private A arguments;

    public abstract Class<? extends ContainerActivity> getContainerActivityClass();

    public abstract int getStartModuleId();

    public void startFirstModule(ModuleManager moduleManager) {
        moduleManager.forwardModule(getStartModuleId(), null);
    }

    @Override
    public A getArguments() {
        return arguments;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setArguments(ModuleArguments arguments) {
        this.arguments = (A) arguments;
    }
}
