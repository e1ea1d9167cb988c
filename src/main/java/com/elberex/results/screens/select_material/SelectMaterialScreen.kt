/*
 * Declares a screen that takes all its behaviour from PlainScreen.
 */
package com.elberex.results.screens.select_material

import com.elberex.core.screens.plain.PlainScreen

class SelectMaterialScreen : PlainScreen()
