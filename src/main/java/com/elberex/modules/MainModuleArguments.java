package com.elberex.modules;

/**
 * Arguments of the main module: the module named by a link and the link to open in it.
 */
public class MainModuleArguments implements ModuleArguments {
    private final String moduleName;
    private final String url;

    public MainModuleArguments(String moduleName, String url) {
        this.moduleName = moduleName;
        this.url = url;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getUrl() {
        return url;
    }
}
