package com.elberex.core.screens.videoplayer.video_quality

/** The qualities a video is served in. */
enum class Quality { SD, HD }
