package com.elberex.modules;

/**
 * What a module URL opens: the module, its arguments, and whether the modules above the root are
 * dropped first.
 */
public class ModuleLink {
    private final int moduleId;
    private final ModuleArguments arguments;
    private final boolean clearStack;

    public ModuleLink(int moduleId, ModuleArguments arguments, boolean clearStack) {
        this.moduleId = moduleId;
        this.arguments = arguments;
        this.clearStack = clearStack;
    }

    public int getModuleId() {
        return moduleId;
    }

    public ModuleArguments getArguments() {
        return arguments;
    }

    public boolean isClearStack() {
        return clearStack;
    }

    /** Turns a module URL into the link it stands for. */
    public interface Resolver {
        ModuleLink resolve(String url);
    }

    /** Builds the module with the given id, or returns null if it does not know it. */
    public interface Factory {
        Module create(int id);
    }
}
