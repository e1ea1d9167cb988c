/*
 * Builds the data behind the materials screen. It fetches a manager's materials from the API,
 * derives one filter-chip block from the content types present in that list, and narrows the list
 * to a single type. The presenter passes the same cached list and current filter string to both
 * getFilterItems and getFilteredMaterials, so the chips and the rows agree.
 */
package com.elberex.myteam.screens.materials

import com.elberex.core.data.ComponentData
import com.elberex.core.data.SelectedTagComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TagListComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.FilterByContentTypeProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.myteam.services.sync.SyncInteractorService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class MaterialsInteractor @Inject constructor(
  private val syncService: SyncInteractorService,
  private val apiService: MyTeamApiService,
  private val networkStateProvider: NetworkStateProvider,
  private val stringProvider: MyTeamStringProvider,
  private val filterProvider: FilterByContentTypeProvider
) : Interactor() {

  fun sync() {
    syncService.sync()
  }

  fun getMaterials(managerId: Int): Single<List<MaterialListBean>> =
    apiService.getMaterials(managerId)

  fun getFilterItems(materials: List<MaterialListBean>, selectedFilter: String?): List<ComponentData> {
    val rootTagWrapper: ComponentData = ComponentData()

    // An empty list returns no root block at all, not even one with an empty selection.
    if (materials.isEmpty()) return emptyList()

    val tagWrapperList = mutableListOf<ComponentData>()
    // Removes duplicate types while keeping first-seen order, so [tests, events, tests] becomes
    // [tests, events] and each type yields exactly one chip.
    val contentTypes = materials.map { it.type }.toSet().toList()
    val contentTypesData = filterProvider.getFiltersByContentType(contentTypes)
    // A null, empty or unknown selectedFilter matches nothing, so no selected title is added here.
    val selectedItem = contentTypesData.find { it.type == selectedFilter }
    if (selectedItem != null) {
      rootTagWrapper += (SelectedTagComponent(selectedItem.title))
    }
    tagWrapperList.addAll(
      contentTypesData.map {
        ComponentData {
          +TagComponent(it.title)
          +TypeStringComponent(it.type)
        }
      }
    )
    // Guarantees that the root always carries a SelectedTagComponent, with an empty title when no
    // chip matched.
    if (rootTagWrapper.get(SelectedTagComponent::class.java) == null) rootTagWrapper += (SelectedTagComponent(""))
    rootTagWrapper += TagListComponent(tagWrapperList)
    return listOf(rootTagWrapper)
  }

  fun getFilteredMaterials(materials: List<MaterialListBean>, filter: String?): List<MaterialListBean> {
    if (materials.isEmpty()) return emptyList()
    // Null and "" both mean unfiltered and return the list as is. Any other value keeps only the
    // items whose type matches exactly.
    return if (filter.isNullOrEmpty())
      materials
    else
      materials.filter { it.type == filter }
  }

  fun isOnline() = networkStateProvider.isConnected()

}
