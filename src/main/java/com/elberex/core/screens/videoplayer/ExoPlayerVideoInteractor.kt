package com.elberex.core.screens.videoplayer

import com.elberex.screens.types.base.interactor.Interactor

/** The interactor of a video player screen; subclasses load the video. */
open class ExoPlayerVideoInteractor : Interactor()
