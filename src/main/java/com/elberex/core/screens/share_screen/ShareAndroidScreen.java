/*
 * A plain screen, titled "Share" by PlainPresenter unless its arguments carry a title.
 */
package com.elberex.core.screens.share_screen;

import com.elberex.core.screens.plain.PlainScreen;

public class ShareAndroidScreen extends PlainScreen {
}
