package com.elberex.core.screens.blocking_message;

import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.plain.PlainPresenter;
import com.elberex.core.screens.plain.PlainScreen;

import java.util.Collections;

/**
 * Covers the screen while the server's blocking message is in force: back does not leave it until
 * the message is lifted, or until an opened link makes it dismissable (ElberexApp).
 */
public class BlockingMessageScreen extends PlainScreen {

    public BlockingMessageScreen() {
        super(new PlainPresenter() {
            @Override
            public void viewCreated() {
                super.viewCreated();
                getView().show(getView().getTitle(), Collections.singletonList(BaseApp.inject(BlockingMessageDataStorage.class).getBlockingMessage()));
            }
        });
        setCanGoBack(false);
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack() || !BaseApp.inject(BlockingMessageDataStorage.class).hasBlockingMessage();
    }
}
