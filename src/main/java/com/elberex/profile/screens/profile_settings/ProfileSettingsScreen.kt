/*
 * A plain screen for the profile settings, with nothing of its own.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.screens.plain.PlainScreen

class ProfileSettingsScreen : PlainScreen()
