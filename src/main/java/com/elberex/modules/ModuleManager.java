package com.elberex.modules;

import com.elberex.dataset.tree.Node;
import com.elberex.router.Router;
import com.elberex.router.StackEntry;
import com.elberex.screens.ScreenModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigation between modules. Modules are built on first request by the registered factories and
 * kept by id; module URLs are turned into modules and arguments by the resolver.
 */
public class ModuleManager {

    private final Router<Module> router;
    private final Map<Integer, Module> modules = new HashMap<>();
    private final List<ModuleLink.Factory> factories = new ArrayList<>();
    private ModuleLink.Resolver resolver;

    public ModuleManager(Router<Module> router) {
        this.router = router;
    }

    public Router<Module> getRouter() {
        return router;
    }

    public void addModuleFactory(ModuleLink.Factory factory) {
        factories.add(factory);
    }

    public void setResolver(ModuleLink.Resolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The module with this id, or null when no factory knows it.
     */
    public Module getModule(int id) {
        Module module = modules.get(id);
        if (module == null) {
            for (ModuleLink.Factory factory : factories) {
                module = factory.create(id);
                if (module != null) {
                    module.build();
                    modules.put(id, module);
                    break;
                }
            }
        }
        return module;
    }

    /**
     * Forgets the built modules, so that they are built anew from the current configuration.
     */
    public void clearModules() {
        modules.clear();
    }

    public void rootModule(int id, ModuleArguments arguments) {
        rootModule(requireModule(id), arguments);
    }

    public void rootModule(Module module, ModuleArguments arguments) {
        prepare(module, arguments);
        router.setNewRoot(module);
    }

    public void forwardModule(int id, ModuleArguments arguments) {
        Module module = requireModule(id);
        prepare(module, arguments);
        router.forward(module);
    }

    /**
     * Puts the module in place of the current one; when the current one is the root (a container),
     * the module goes on top of it instead.
     */
    public void replaceModule(int id, ModuleArguments arguments) {
        Module module = requireModule(id);
        prepare(module, arguments);
        Node<StackEntry<Module>> current = router.getCurrentItemNode();
        if (current == null || current.getParent() == null) {
            router.forward(module);
        } else {
            router.replace(module);
        }
    }

    /**
     * Opens the module a URL names on top of the current one (above the root alone when the link
     * asks to clear the stack).
     */
    public void forward(String url) {
        ModuleLink link = resolve(url);
        if (link.isClearStack()) {
            openAboveRoot(link);
        } else {
            forwardModule(link.getModuleId(), link.getArguments());
        }
    }

    public void replace(String url) {
        ModuleLink link = resolve(url);
        replaceModule(link.getModuleId(), link.getArguments());
    }

    /**
     * Opens a URL: in the current module when it names that module, or else as forward does.
     */
    public void route(String url) {
        ModuleLink link = resolve(url);
        Module current = router.getCurrentItem();
        if (current != null && current.getId() == link.getModuleId() && !link.isClearStack()) {
            prepare(current, link.getArguments());
            if (current instanceof ScreenModule) {
                // The module's own router opens what the link names.
                ((ScreenModule) current).getRouter().handleArguments(link.getArguments());
            } else {
                router.reapplyAllOperatorsToCurrentState();
            }
        } else if (link.isClearStack()) {
            openAboveRoot(link);
        } else {
            forwardModule(link.getModuleId(), link.getArguments());
        }
    }

    public void back() {
        router.back();
    }

    /**
     * Takes every module above the root off but the first, and puts the link's module in its
     * place (going back to the root itself would close the root's container).
     */
    private void openAboveRoot(ModuleLink link) {
        while (router.getLength() > 2) {
            router.back();
        }
        replaceModule(link.getModuleId(), link.getArguments());
    }

    private void prepare(Module module, ModuleArguments arguments) {
        module.setArguments(arguments);
        module.beforeStart();
    }

    private Module requireModule(int id) {
        Module module = getModule(id);
        if (module == null) {
            throw new IllegalArgumentException("No module with id " + id);
        }
        return module;
    }

    private ModuleLink resolve(String url) {
        if (resolver == null) {
            throw new IllegalStateException("No module link resolver is set");
        }
        return resolver.resolve(url);
    }
}
