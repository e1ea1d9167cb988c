package com.elberex.core.data.api

import com.elberex.downloadable.Downloadable

/**
 * The image of an answer option of a test or interview question, downloaded as its image is.
 */
class ImageAnswerDownloadable(image: Image) : Downloadable by image
