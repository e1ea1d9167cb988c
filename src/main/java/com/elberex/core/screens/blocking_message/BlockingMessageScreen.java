package com.elberex.core.screens.blocking_message;

import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.plain.PlainScreen;

/**
 * Covers the screen while the server's blocking message is in force: back does not leave it until
 * the message is lifted, or until an opened link makes it dismissable (ElberexApp).
 */
public class BlockingMessageScreen extends PlainScreen {

    public BlockingMessageScreen() {
        setCanGoBack(false);
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack() || !BaseApp.inject(BlockingMessageDataStorage.class).hasBlockingMessage();
    }
}
