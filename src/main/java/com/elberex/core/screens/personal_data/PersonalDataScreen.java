/*
 * A plain screen, titled "Personal data" by PlainPresenter unless its arguments carry a title.
 */
package com.elberex.core.screens.personal_data;

import com.elberex.core.screens.plain.PlainScreen;

public class PersonalDataScreen extends PlainScreen {
}
