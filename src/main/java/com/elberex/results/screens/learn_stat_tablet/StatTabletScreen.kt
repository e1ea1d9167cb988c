/*
 * A plain screen for learning statistics on tablets.
 */
package com.elberex.results.screens.learn_stat_tablet

import com.elberex.core.screens.plain.PlainScreen

class StatTabletScreen : PlainScreen()
