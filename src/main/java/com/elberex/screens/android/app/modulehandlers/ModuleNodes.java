package com.elberex.screens.android.app.modulehandlers;

import com.elberex.dataset.tree.Node;
import com.elberex.modules.Module;
import com.elberex.router.StackEntry;
import com.elberex.screens.android.module.AndroidContainerModule;

final class ModuleNodes {

    private ModuleNodes() {
    }

    /**
     * True when a container module lies below this node, so that its module is shown inside it.
     */
    static boolean isInContainer(Node<StackEntry<Module>> node) {
        for (Node<StackEntry<Module>> parent = node == null ? null : node.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getData().getItem() instanceof AndroidContainerModule) {
                return true;
            }
        }
        return false;
    }
}
