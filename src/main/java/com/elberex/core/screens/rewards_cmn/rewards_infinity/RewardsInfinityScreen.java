/*
 * A plain screen, titled "Rewards infinity" by PlainPresenter unless its arguments carry a title.
 */
package com.elberex.core.screens.rewards_cmn.rewards_infinity;

import com.elberex.core.screens.plain.PlainScreen;

public class RewardsInfinityScreen extends PlainScreen {
}
