/*
 * Each of the eight methods sends one fixed action name, with no attributes, through the
 * AnalyticTracker looked up from the app's assembly.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp
import javax.inject.Singleton

/**
 * The analytics actions of the My Team module.
 */
@Singleton
class MyTeamAnalyticService {

    /**
     * This is a getter rather than a stored value, so the tracker is fetched from the assembly on
     * every send and the instance held there at that moment is used.
     */
    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    /**
     * With no attributes given, the varargs call passes an empty array.
     */
    fun sendMaterialsTabOpenEvent() = tracker.sendAction(MATERIALS_TAB_OPEN)

    fun sendMaterialListMaterialInterviewClickEvent() = tracker.sendAction(MATERIAL_INTERVIEW_CLICK)

    fun sendMaterialListMaterialEventClickEvent() = tracker.sendAction(MATERIAL_EVENT_CLICK)

    fun sendMaterialListMaterialTestClickEvent() = tracker.sendAction(MATERIAL_TEST_CLICK)

    fun sendMaterialListMaterialCourseClickEvent() = tracker.sendAction(MATERIAL_COURSE_CLICK)

    fun sendMaterialListMaterialLearningProgramClickEvent() = tracker.sendAction(MATERIAL_LEARNING_PROGRAM_CLICK)

    fun sendDetailsUnavailableTryOpenEvent() = tracker.sendAction(DETAILS_UNAVAILABLE)

    fun sendAddEmployeeToFavoriteEvent() = tracker.sendAction(ADD_EMPLOYEE_TO_FAVORITE)

    /**
     * These are public constants, each prefixed "myteam_"; renaming one changes the action name
     * that reaches the analytics services.
     */
    companion object {
        const val MATERIALS_TAB_OPEN = "myteam_materials_tab_open"
        const val MATERIAL_INTERVIEW_CLICK = "myteam_materials_interview_click"
        const val MATERIAL_EVENT_CLICK = "myteam_materials_event_click"
        const val MATERIAL_TEST_CLICK = "myteam_materials_test_click"
        const val MATERIAL_COURSE_CLICK = "myteam_materials_course_click"
        const val MATERIAL_LEARNING_PROGRAM_CLICK = "myteam_materials_learning_program_click"
        const val DETAILS_UNAVAILABLE = "myteam_materials_details_unavailable"
        const val ADD_EMPLOYEE_TO_FAVORITE = "myteam_employee_add_to_favorites"
    }
}
