/*
 * Carries the id of the video the player screen opens.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.screens.ScreenArguments

class DiscoverVideoArguments(val discoverId: Int) : ScreenArguments
