package com.elberex.attestation.screens.common.competency

import com.elberex.core.data.common.TestSettings

/** The user's result of a competencies test, with its best and worst competencies. */
data class CompetencyResult(
    val id: Int,
    val userId: Int,
    val completedDate: String,
    val name: String,
    val turnsCount: Int,
    val percent: Int,
    val best: List<CompetencyResultItem>,
    val worst: List<CompetencyResultItem>,
    val testSettings: TestSettings?,
    val isFavorite: Boolean
)

data class CompetencyResultItem(val name: String, val progress: Int)
