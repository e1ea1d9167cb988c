/*
 * Loads discover materials grouped by category, either straight from the repository or from the
 * API. In the API case, items that pass validation replace everything stored. Callers set the
 * local-only flag through the fluent setter before execute, and the flag stays on the instance for
 * later runs. A failed request, or any failure while building or saving, returns an empty list
 * instead of throwing.
 */
package com.elberex.discover.actions

import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker
import com.elberex.core.services.synchronization.synchronizer.validation.Validator
import com.elberex.discover.data.DiscoverRepository
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.beans.DiscoverCategoryBean
import com.elberex.discover.services.DiscoverRetrofitService
import javax.inject.Inject

class GetAllMaterialsAction @Inject constructor(
    private val repository: DiscoverRepository,
    private val api: DiscoverRetrofitService
) : Action() {

    private var useLocalOnly = false
    /**
     * Each bean built from the response runs through this reflective check, and beans that fail it
     * are dropped.
     */
    private val validator = Validator<DiscoverBean>().apply {
        addChecker(ReflectiveClassChecker(DiscoverBean::class.java))
    }

    fun useLocalStorageOnly(useLocal: Boolean): GetAllMaterialsAction {
        this.useLocalOnly = useLocal
        return this
    }

    override suspend fun execute(): List<DiscoverCategoryBean> {
        if (useLocalOnly) {
            return repository.getAllMaterials()
        }
        val response = try {
            api.getDiscovers()
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }

        return try {
            val allMaterials = mutableListOf<DiscoverCategoryBean>()
            // A null success part skips saving entirely, so stored data stays as it was and the
            // result is an empty list.
            response.success?.let { success ->
                val allDiscoversFromResponse = mutableListOf<DiscoverBean>()
                success.categories.forEach { materialsCategoryDto ->
                    val discovers = mutableListOf<DiscoverBean>()

                    // A category is kept even when none of its items pass validation, so it can be
                    // returned and saved with no items.
                    val category = DiscoverCategoryBean(materialsCategoryDto)
                    materialsCategoryDto.discovers?.forEach { discoverDTO ->
                        val discover = DiscoverBean(discoverDTO).apply {
                            // Each item is tagged with the id of the category it was listed under.
                            this.categoryId = materialsCategoryDto.id
                        }
                        val validation = validator.checkValid(discover)
                        if (validation.isValid) {

                            allDiscoversFromResponse.add(discover)
                            discovers.add(discover)
                        }
                    }
                    category.discovers.addAll(discovers)
                    allMaterials.add(category)
                }
                // Stored data is cleared before saving, so after a successful response the
                // repository holds only what this response contained.
                repository.deleteAll()
                repository.saveCategories(allMaterials)
                repository.saveDiscovers(allDiscoversFromResponse)
            }

            allMaterials
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    }
}
