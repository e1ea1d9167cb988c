/*
 * Keeps per-material statistics in memory, one entry per material id. The two add methods create a
 * missing entry with isNew false and viewDate 0, then set the one field they carry.
 */
package com.elberex.info.data.providers

import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialViewDate
import javax.inject.Singleton

/** The knowledge base's statistics of its materials on the device: new or not, and first view date. */
@Singleton
class InfoCompoundProvider {
    class MaterialStatistic(val id: Int, var isNew: Boolean, var viewDate: Int)

    private val statistics = mutableMapOf<Int, MaterialStatistic>()

    @Synchronized
    fun addMaterialStatistic(statistic: MaterialStatistic) { statistics[statistic.id] = statistic }

    /**
     * A list of one entry, or empty when the id is unknown.
     */
    suspend fun getMaterialStatistic(id: Int): List<MaterialStatistic> = listOfNotNull(statistics[id])

    suspend fun addMaterialStatisticIsNew(isNew: InfoMaterialIsNew) {
        // Once seen, a material stays not new; repeating the call for the same id changes nothing.
        statistics.getOrPut(isNew.id) { MaterialStatistic(isNew.id, false, 0) }.isNew = false
    }

    suspend fun addMaterialStatisticView(view: InfoMaterialViewDate) {
        statistics.getOrPut(view.id) { MaterialStatistic(view.id, false, 0) }.viewDate = view.viewDate
    }
}
