/*
 * A plain screen, titled "Bottom sheet details" by PlainPresenter unless its arguments carry a
 * title.
 */
package com.elberex.core.screens.details_bottom_sheet;

import com.elberex.core.screens.plain.PlainScreen;

public class BottomSheetDetailsScreen extends PlainScreen {
}
