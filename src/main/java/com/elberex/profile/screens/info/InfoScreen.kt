/*
 * Declares the profile info screen as a plain screen without members.
 */
package com.elberex.profile.screens.info

import com.elberex.core.screens.plain.PlainScreen

class InfoScreen : PlainScreen()
