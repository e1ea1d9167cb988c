/*
 * Drives the materials list screen. onRefresh loads materials for the argument's manager, or for
 * the signed-in user, caches them and renders both the filters and the rows. Chip clicks and
 * filter clearing re-render from that cache without fetching again. lastFilter keeps the chosen
 * type across refreshes. On tablets, lastSelectedItem tracks the row that isMaterialSelected
 * reports as selected.
 */
package com.elberex.myteam.screens.materials

import com.elberex.core.online
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.analytics.MyTeamAnalyticService
import com.elberex.core.view.adapters.rows.RowClickListener
import com.elberex.core.view.adapters.tags.ChipListener
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MaterialsPresenter @Inject constructor(
  @IsTablet private val isTablet: Boolean,
  private val userStorage: UserStorage,
  private val analyticService: MyTeamAnalyticService
) : ListPresenter<MyTeamAndroidRouter, MaterialsView, MaterialsInteractor, MaterialScreenArguments>(), ChipListener,
  RowClickListener {

  /**
   * Stays null until the first successful load, so the filter callbacks do nothing before then.
   */
  private var materials: List<MaterialListBean>? = null
  /**
   * The interactor treats null and "" alike as no filter.
   */
  private var lastFilter: String? = null
  private var lastSelectedItem: MaterialListBean? = null

  override fun viewCreated() {
    super.viewCreated()
    analyticService.sendMaterialsTabOpenEvent()
    onRefresh()
  }

  override fun onRefresh() {
    addDisposable(
      interactor.getMaterials(arguments?.managerId ?: userStorage.user.id)
        .online()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.fadeInProgress() }
        .doFinally { view.fadeOutProgress() }
        .subscribe { results, error ->
          results?.let {
            materials = it
            view.setFiltersData(interactor.getFilterItems(it, lastFilter))
            view.setMaterialsData(interactor.getFilteredMaterials(it, lastFilter))
          } ?: run {
            // A failed load clears both lists, so rows from an earlier load are not left on screen
            // beside the error.
            error?.let {
              view.setFiltersData(emptyList())
              view.setMaterialsData(emptyList())
              view.showConnectionError()
            }
          }
        }
    )
    // On tablets a sync starts on every refresh, right after the load is subscribed and regardless
    // of its outcome.
    if (isTablet) {
      interactor.sync()
    }
  }

  fun onMaterialClick(material: MaterialListBean) {
    if (interactor.isOnline()) {
      when (material.type) {
        "interviews" -> analyticService.sendMaterialListMaterialInterviewClickEvent()
        "events" -> analyticService.sendMaterialListMaterialEventClickEvent()
        "tests" -> analyticService.sendMaterialListMaterialTestClickEvent()
        "trainings" -> analyticService.sendMaterialListMaterialCourseClickEvent()
        "learning_programs" -> analyticService.sendMaterialListMaterialLearningProgramClickEvent()
      }

      // A material with allCount 0 still opens details; it only adds an extra analytics event.
      if(material.allCount == 0) {
        analyticService.sendDetailsUnavailableTryOpenEvent()
      }
      if (isTablet) {
        // The previous selection is captured before lastSelectedItem is overwritten, so its row
        // can be refreshed afterwards as well.
        val lastSelectedItemLocal = lastSelectedItem
        view.refreshMaterialItem(material)
        lastSelectedItem = material
        lastSelectedItemLocal?.let { view.refreshMaterialItem(it) }
      }
      router.startMaterialDetailsScreen(material, arguments?.managerId ?: userStorage.user.id)
    } else {
      // When offline there is no analytics, no navigation and no change of selection.
      view.showConnectionError()
      view.showStub()
    }
  }

  fun isMaterialSelected(material: MaterialListBean): Boolean {
    // Always false on phones. The comparison uses MaterialListBean equality.
    return isTablet && material == lastSelectedItem
  }

  override fun onTagClick(tagData: ComponentData) {
    // Only tags carrying a content type change the filter
    if (tagData[TypeStringComponent::class.java] != null) {
      tagData[TypeStringComponent::class.java]?.type.let {
        // A missing type becomes "", which filters nothing and marks no chip as selected.
        lastFilter = it ?: ""
      }
      materials?.let {
        view.setMaterialsData(interactor.getFilteredMaterials(it, lastFilter))
        view.setFiltersData(interactor.getFilterItems(it, lastFilter))
      }
    }
  }

  override fun onClearFilterClick() {
    // Resets to unfiltered and re-renders from the cached list.
    lastFilter = null
    materials?.let {
      view.setMaterialsData(interactor.getFilteredMaterials(it, lastFilter))
      view.setFiltersData(interactor.getFilterItems(it, lastFilter))
    }
  }

  /**
   * Generic row clicks are ignored; materials are handled through onMaterialClick.
   */
  override fun onComponentClick(item: ComponentData, argument: String?) = Unit
}
