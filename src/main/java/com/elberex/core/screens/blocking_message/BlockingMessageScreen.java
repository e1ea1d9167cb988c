package com.elberex.core.screens.blocking_message;

import com.elberex.core.screens.plain.PlainScreen;

public class BlockingMessageScreen extends PlainScreen {
}
