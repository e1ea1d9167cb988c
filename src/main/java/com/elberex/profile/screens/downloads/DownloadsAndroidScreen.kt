/*
 * Declares the downloads screen as a plain screen without members.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.screens.plain.PlainScreen

class DownloadsAndroidScreen : PlainScreen()
