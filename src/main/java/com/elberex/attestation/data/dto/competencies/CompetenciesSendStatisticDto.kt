package com.elberex.attestation.data.dto.competencies

/** The server's result of a sent competencies test: each competency's percent and the whole's. */
class CompetenciesSendStatisticDto(val competencies: List<Item> = emptyList(), val percent: Int = 0) {
    class Item(val name: String = "", val percent: Int = 0)
}
