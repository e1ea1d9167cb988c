/*
 * A plain screen, titled "Reward details" by PlainPresenter unless its arguments carry a title.
 */
package com.elberex.core.screens.rewards_cmn.reward_details;

import com.elberex.core.screens.plain.PlainScreen;

public class RewardDetailsScreen extends PlainScreen {
}
