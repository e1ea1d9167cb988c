package com.elberex.profile.screens.favorites

import android.content.DialogInterface

import androidx.annotation.VisibleForTesting

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.StringOptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.profile.ProfileAnalyticService
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Презентер экрана списка избранных материалов
 */
class FavoriteMaterialsListPresenter @Inject constructor()
    : ListPresenter<ProfileAndroidRouter, FavoriteMaterialsListView, FavoriteMaterialsListInteractor, ScreenArguments>(),
        CoroutineScope, DialogInterface.OnMultiChoiceClickListener {

    /** Корутин скоп */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun destroy() {
        cancel()
        super.destroy()
    }
    /** Полный список избранных материалов */
    var component: ComponentData = ComponentData()
    /** Список избранных материалов отфильтрованный  */
    var filteredComponent: List<ComponentData> = emptyList()
    /** Строка поиска */
    private var searchQuery = ""
    /** Список типов элементов для фильтра */
    @VisibleForTesting
    var materialTypes = arrayOf<String>()
    /** Список выбранных типов в фильтре */
    @VisibleForTesting
    var choices = booleanArrayOf()
    /** Тип выбранной сортировки */
    private var chosenSort: Int = SORT_DEFAULT
    /** Объект для получения локализованных строк */
    private val stringProvider: FavoritesStringProvider = BaseApp.getApplication().getAssembly().getInstance(FavoritesStringProvider::class.java)
    /** Обхект для работы с информацией об актуальном пользователе */
    private val userStorage: UserStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage::class.java)
    /** Сервис для работы с избранным */
    private val favoritesService: FavoritesService = BaseApp.getApplication().getAssembly().getInstance(FavoritesService::class.java)
    /** Сервис для аналитики */
    private val analyticService: ProfileAnalyticService = BaseApp.getApplication().getAssembly().getInstance(ProfileAnalyticService::class.java)
    /** Сервис для работы с конфигурацией аккаунта */
    private val configurationManager: ConfigurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager::class.java)

    override fun showed() {
        super.showed()
        // пересоздаем меню
        view.invalidateOptionsMenu()
    }

    override fun viewCreated() {
        super.viewCreated()
        favoritesService.openFavoritesScreen = true
        searchQuery = ""
        launch {
            try {
                // The load runs on IO, but the assignment and every view call below happen on
                // Main, the scope's dispatcher.
                component = withContext(Dispatchers.IO) {
                    interactor.getFavorites()
                }
                val list = component.data[ListComponent::class.java] as? ListComponent
                // Until a filter is applied, the working list is the whole favorites list.
                filteredComponent = list?.items ?: emptyList()
                val types = mutableSetOf<String>()

                // With no ListComponent in the result, types, choices and view data are left
                // unchanged.
                if (list != null) {
                    list.items.forEach {
                        (it.data.get(StringOptionComponent::class.java) as? StringOptionComponent)?.let {
                            it.option?.let {
                                types.add(it)
                            }
                        }
                    }
                    // Types are unique and stay in the order they first appear in the list. Items
                    // without a type option add nothing.
                    materialTypes = types.toTypedArray()
                    // A fresh array of the same length, all false, so a reload clears any earlier
                    // filter selection.
                    choices = BooleanArray(materialTypes.size)
                    if (list.items.isEmpty()) {
                        view.showNoFavorites()
                        view.setData(emptyList())
                    } else {
                        view.setData(list.items)
                    }
                }
            } catch (e: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                e.printStackTrace()
                view.showNetworkError()
            }
        }
    }

    /**
     * Вызывается когда меню готово видно пользователю
     * В ложке отображаем текст поиска, если был ввод
     * Триггерим фильтрацию и сортировку
     */
    fun onMenuPrepared() {
        // Re-applying the filter rebuilds filteredComponent from the full list and re-sorts it.
        // Only then is the saved search text applied on top, so a restored query narrows the
        // filtered result rather than the raw list.
        applyFilter()
        // searchQuery is cleared in viewCreated, so the search is restored only for text typed
        // after the screen was created.
        if (searchQuery.isNotEmpty()) {
            view.expandSearch()
            view.setQuery(searchQuery)
            applySearchQuery(searchQuery)
        }
    }

    /** Вызвается когда пользователь нажал на пункт фильтрация в ложке под таббаром */
    fun onFilterClick() {
        // The array itself is passed. onClick records nothing, so applyFilter sees only what ends
        // up written into choices.
        view.showFilterDialog(materialTypes, choices)
    }

    /** Вызвается когда пользователь нажал на пункт сортировки в ложке под таббаром */
    fun onSortClick() {
        view.showSortDialog(chosenSort)
    }

    /**
     * Вызвается при нажатии на клик на перейти к материалу в ложке под элементом
     * Роутит пользователя
     * @param type тип избранного материала
     * @param categoryId id категории, необходимо только для learning_program, info, info_category
     * @param time дата окончания мероприятия в unix time milliseconds для выбора между экраном мероприятий и планов
     */
    fun onGoToMaterialClick(type: String, categoryId: Int, time: Long? = 0) {
        // Unknown types do nothing. For every type, a missing module configuration also means no
        // navigation and no message.
        when (type) {
            "learning_program" -> {
                configurationManager.getSupportModuleConfiguration("learning_programs")?.let {
                    router.startLearningProgramCategoryScreen(it.id, categoryId)
                }
            }
            "info", "info_category" -> {
                // A positive categoryId opens that category. Zero or a negative value opens the
                // root screen of the info module.
                if (categoryId > 0) {
                    configurationManager.getSupportModuleConfiguration("infos")?.let {
                        router.startInfoCategoryScreen(it.id, categoryId, false)
                    }
                } else {
                    configurationManager.getSupportModuleConfiguration("infos")?.let {
                        router.startInfoScreen(it.id)
                    }
                }
            }
            "task" -> {
                // Tasks, team, discover and shop need a connection before navigating. The other
                // types open offline.
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("tasks")?.let {
                    router.startTasksScreen(it.id)
                }
            }
            "team" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("team")?.let {
                    router.startMyTeamScreen(it.id)
                }
            }
            "test" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startTestsScreen(it.id)
                }
            }
            "event" -> {
                // A positive end time opens the events screen. Null, zero or negative, including
                // the default 0, opens plans instead.
                if (time != null && time > 0) {
                    configurationManager.getSupportModuleConfiguration("events")?.let {
                        router.startEventsScreen(it.id)
                    }
                    return
                }
                configurationManager.getSupportModuleConfiguration("events")?.let {
                    router.startPlansScreen(it.id)
                }
            }
            "discover" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("discovers")?.let {
                    router.startDiscoverMainScreen(it.id)
                }
            }
            "interview" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startSurveysScreen(it.id)
                }
            }
            "shop_product" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("shop")?.let {
                    router.startGiftsShopScreen(it.id)
                }
            }
            "competency_test" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startCompetencyTestsScreen(it.id)
                }
            }
        }
    }

    /**
     * Вызывается при нажатии на клик на удаление из избранного в ложке под элементом
     * Удаляем из списка избранных пункт
     * Показываем сообщение об удалении и отображаем заглушку, если список стал пустым
     * Шлем запрос на удаление пункта из избранного на сервере
     * Шлем аналитический евент
     * @param type тип избранного материала
     * @param id id избранного материала
     * @param position позиция пункта в списке
     */
    fun onRemoveFromFavoriteClick(type: String, id: Int, position: Int) {
        filteredComponent = filteredComponent.filter {
            val idComponent = it.data.get(IdComponent::class.java) as? IdComponent
            // Items without an IdComponent are never removed by this match.
            idComponent == null || idComponent.id != id || (it.data.get(TypeStringComponent::class.java) as? TypeStringComponent)?.type != type
        }
        val favoritesList = component.data.get(ListComponent::class.java) as? ListComponent
        val filteredFavorites =
                if (favoritesList != null && favoritesList?.items != null) {
                    (favoritesList?.items)?.filter {
                        val idComponent = it.data.get(IdComponent::class.java) as? IdComponent
                        idComponent == null || idComponent.id != id || (it.data.get(TypeStringComponent::class.java) as? TypeStringComponent)?.type != type
                    }
                } else
                    null
        component.apply {
            +ListComponent(filteredFavorites ?: emptyList())
        }
        // The no-favorites placeholder depends on the full list becoming empty, not on the visible
        // filtered or searched one.
        if (filteredFavorites?.isEmpty() == true) {
            view.showNoFavorites()
        }
        // The row is removed from the view and the toast shown before the server request is sent.
        // Nothing in the UI waits for the request's result.
        view.removeFromList(position)
        view.showRemovedFromFavoriteToast()
        analyticService.sendDeleteFromFavoriteEvent()
        // The server call runs in the screen scope on IO. The list above has already been updated
        // locally.
        launch {
            withContext(Dispatchers.IO) {
                interactor.updateFavorite(type, id)
            }
        }
    }

    /**
     * Вызывается при нажатии на элемент списка
     * Роутит пользователя
     * @param type тип избранного материала
     * @param id id избранного материала
     * @param categoryId id категории избранного материала
     * @param time дата окончания мероприятия в unix time milliseconds для выбора между экраном эвента и плана
     */
    fun onMaterialClick(type: String, id: Int, categoryId: Int, time: Long? = 0) {
        when (type) {
            "learning_program" -> {
                configurationManager.getSupportModuleConfiguration("learning_programs")?.let {
                    router.startLearningProgramScreen(it.id, id)
                }
            }
            "info" -> {
                configurationManager.getSupportModuleConfiguration("infos")?.let {
                    router.startInfoMaterialScreen(it.id, categoryId, id)
                }
            }
            "task" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("tasks")?.let {
                    router.startTaskScreen(it.id, id)
                }
            }
            "team" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("team")?.let {
                    // The current user's id is passed along with the employee id.
                    router.startEmployeeScreen(it.id, id, userStorage.user.id)
                }
            }
            "test" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startTestScreen(it.id, id)
                }
            }
            "event" -> {
                // Same rule as in onGoToMaterialClick: a positive end time opens the event itself,
                // anything else opens it on the plans screen.
                if (time != null && time > 0) {
                    configurationManager.getSupportModuleConfiguration("events")?.let {
                        router.startEventScreen(it.id, id)
                    }
                    return
                }
                configurationManager.getSupportModuleConfiguration("events")?.let {
                    router.startPlansScreen(it.id, id)
                }
            }
            "discover" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("discovers")?.let {
                    router.startDiscoverScreen(it.id, id)
                }
            }
            "interview" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startSurveyScreen(it.id, id)
                }
            }
            "shop_product" -> {
                if (!interactor.isConnected) {
                    view.showNetworkError()
                    return
                }
                configurationManager.getSupportModuleConfiguration("shop")?.let {
                    router.startGiftShopScreen(it.id, id)
                }
            }
            "info_category" -> {
                // Here id is used as the category id. The categoryId argument is not used for this
                // type.
                configurationManager.getSupportModuleConfiguration("infos")?.let {
                    router.startInfoCategoryScreen(
                            it.id,
                            id
                    )
                }
            }
            "competency_test" -> {
                configurationManager.getSupportModuleConfiguration("evaluations")?.let {
                    router.startCompetencyTestScreen(it.id, id)
                }
            }
        }
    }

    /**
     * Вызывается при нажатии на три точки у материала
     * Отображает диалог с действиями
     * @param type тип избранного материала
     * @param materialId id избранного материала
     * @param materialName название избранного материала
     * @param categoryName название скатегоории
     * @param categoryId id категории избранного материала
     * @param time дата окончания мероприятия в unix time milliseconds для выбора между экраном эвента и плана
     * @param position позиция элемента в списке
     */
    fun onMaterialActionsClick(type: String, materialId: Int, materialName: String, categoryName: String, categoryId: Int, time: Long? = 0, position: Int) {

        view.showFavoriteActionsDialog(
                stringProvider.getTitleForFavoriteActionDialog(type, materialName),
                categoryName,
                stringProvider.getActionTitleForFavoriteActionDialog(categoryName),
                type,
                materialId,
                categoryId,
                time,
                position
        )
    }

    /** Вызывается при изменении текста в врока поиска в ложке под элементом */
    fun onSearchChange(text: String) {
        // Repeated calls with unchanged text do nothing, so the list is not filtered again.
        if (text == searchQuery) {
            return
        }
        searchQuery = text
        applySearchQuery(searchQuery)
    }

    /** Фильтрует список избранных пользователя по тексту в строке поиска */
    private fun applySearchQuery(query: String) {
        val list = mutableListOf<ComponentData>()
        filteredComponent.forEach {
            // Matching is a case-insensitive substring check against the title or the description.
            // A missing title or description counts as no text.
            val t = (it.data.get(TitleComponent::class.java) as? TitleComponent)?.title?.toLowerCase().orEmpty()
            val d = (it.data.get(DescriptionComponent::class.java) as? DescriptionComponent)?.description?.toLowerCase().orEmpty()
            if (t.contains(query.toLowerCase()) || d.contains(query.toLowerCase())) {
                list.add(it)
            }
        }
        view.setData(list)
        // The placeholder appears when the search matches nothing, while the empty list is still
        // passed to the view.
        if (list.isEmpty()) {
            view.showEmptyPlaceholder()
        }
    }

    /** Вызывается при нажатии на кнопку применить в диалоге фильтрации списка избранных пользователя */
    fun onFilterApplyClick() {
        applyFilter()
    }

    /** Вызывается при нажатии на кнопку применить в диалоге сортировки списка избранных пользователя */
    fun onSortApplyClick(chosen: Int) {
        chosenSort = chosen
        // The filter rebuilds the list in its original order, then sorts it.
        applyFilter()
    }

    /** Вызывается при нажатии в диалоге фильтрации на чекбокс выбора фильтра */
    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {}

    /** Фильтрует список избранных пользователя, отображает их */
    private fun applyFilter() {
        val favoritesList = component.data.get(ListComponent::class.java) as? ListComponent
        val filteredList = mutableListOf<ComponentData>()

        // Если пользователь не выбрал фильтр, или выбрал все фильтры, то фильтруем по всем типам
        val allSelected = choices.all { it }
        val anySelected = choices.any{ it }
        if (!allSelected && anySelected) {
            favoritesList?.items?.forEach {
                val option = (it.data.get(StringOptionComponent::class.java) as? StringOptionComponent)?.option ?: ""
                // materialTypes and choices are parallel arrays: choices[i] is the checkbox state
                // of materialTypes[i]. An item is kept only when the checkbox at its type's index
                // is set, so an item without a type is left out.
                if (choices.getOrElse(materialTypes.indexOf(option)) { false }) {
                    filteredList.add(it)
                }
            }
            filteredComponent = filteredList
            view.filterApplied()
            applySort()
            return
        }

        // Если не выбран фильтр, показываем изначальный список
        favoritesList?.items?.let{
            view.setData(favoritesList.items)
        }
        // Если все выбрали, то меняем на не выбраны
        if (choices.all { it }) {
            // Checking every type means the same as checking none, so the state is reset to all
            // unchecked. The next dialog then opens with nothing ticked. This assigns a new array,
            // so the array previously handed to the dialog is no longer the one read here.
            choices = BooleanArray(choices.size)
        }
        filteredComponent = favoritesList?.items ?: emptyList()
        view.filterByDefault()
        applySort()
    }

    /**
     * Сортирует список избранных пользователя и отображает его
     */
    private fun applySort() {
        // The sorted list is stored, so the search in applySearchQuery keeps its order.
        var list = filteredComponent
        when (chosenSort) {
            SORT_A_Z_POS -> {
                // Titles compare in plain String order, which is case-sensitive. Items without a
                // title sort first here and last with the descending order.
                list = list.sortedBy { (it.data.get(TitleComponent::class.java) as? TitleComponent)?.title }
                view.sortApplied()
            }
            SORT_Z_A_POS -> {
                list = list.sortedByDescending { (it.data.get(TitleComponent::class.java) as? TitleComponent)?.title }
                view.sortApplied()
            }
            // The default sort, and any unknown value, shows the filtered list in its original
            // order.
            SORT_DEFAULT -> view.sortByDefault()
            else -> view.sortByDefault()
        }
        filteredComponent = list
        view.setData(list)
    }

    /**
     * The values match the option positions in the sort dialog and are passed back through
     * onSortApplyClick.
     */
    companion object {
        /** Сортировка избранного по умолчанию, когда не выбрано значение А-Я и Я-А */
        const val SORT_DEFAULT = 0
        /** Позиция выбора сортировки А-Я */
        const val SORT_A_Z_POS = 1
        /** Позиция выбора сортировки Я-А */
        const val SORT_Z_A_POS = 2
    }
}
