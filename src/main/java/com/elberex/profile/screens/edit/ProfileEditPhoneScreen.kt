/*
 * Declares the phone editing screen as a plain screen without members.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.screens.plain.PlainScreen

class ProfileEditPhoneScreen : PlainScreen()
