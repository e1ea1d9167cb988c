/*
 * A plain screen, titled "Fabs" by PlainPresenter unless its arguments carry a title.
 */
package com.elberex.core.screens.rewards_cmn.fabs;

import com.elberex.core.screens.plain.PlainScreen;

public class FabsScreen extends PlainScreen {
}
