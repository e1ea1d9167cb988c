/*
 * Turns a LearningProgram into ComponentData for its screens: a header, a list of sections with
 * numbered materials and status text, a progress line and a rating line. Every string is formatted
 * from the application's resources through the string helper, so the application instance must
 * exist when these mappers run. The counts and points come from LearningProgramConverter.
 */
package com.elberex.learningprograms.services.repo

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.PointsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.learningprograms.LearningProgramConverter
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramDownloadable
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor.NumberingState

/**
 * Formats a string resource with arguments through the application object; every mapper below uses
 * it.
 */
private fun string(id: Int, vararg args: Any) = BaseApp.getApplication().getString(id, *args)

/** The program's header: name, category, description, image, its marks and its files. */
class LearningProgramHeaderMapper {
    // takeIf yields null for each mark whose flag is not exactly true, including when the
    // statistic is missing, and that null is passed in place of the mark.
    fun map(program: LearningProgram) = ComponentData(
        IdComponent(program.id), TitleComponent(program.name), CategoryComponent(program.category.name),
        DescriptionComponent(program.description), ImageComponent(program.imageWide),
        ItemComponent(LearningProgramDownloadable(program)),
        IsNewComponent.takeIf { program.statistic?.isNew == true },
        IsCheckedComponent.takeIf { program.statistic?.isChecked == true }
    )
}

/** Rows of the sections (titles) and their materials (numbered as the program says) with the user's results. */
class LearningProgramSectionMaterialMapper {
    fun map(program: LearningProgram): ComponentData {
        // A missing numbering counts as "none", which reaches the else branch below: no number
        // prefix.
        val state = NumberingState(program.numbering ?: "none")
        val rows = mutableListOf<ComponentData>()
        // sectionIndex is incremented before each section's rows, so the first section is 1.
        // throughIndex keeps counting across sections. For example, sections of 2 and 3 materials
        // give "sections" numbers 1.1, 1.2, 2.1, 2.2, 2.3, and "through" numbers 1 to 5.
        program.sections.orEmpty().forEach { section ->
            state.sectionIndex++
            rows += ComponentData(IsTitleComponent, TitleComponent(section.name))
            section.materials.orEmpty().forEachIndexed { index, material ->
                state.throughIndex++
                val number = when (state.numberingOption) {
                    "sections" -> "${state.sectionIndex}.${index + 1}. "
                    "through" -> "${state.throughIndex}. "
                    else -> ""
                }
                // Each material row carries its id, its prefixed name, its type and the status
                // line built below.
                rows += ComponentData(IdComponent(material.id), TitleComponent(number + material.name),
                    TypeStringComponent(material.type), DescriptionComponent(status(material)))
            }
        }
        // All section and material rows are wrapped into one list component.
        return ComponentData(ListComponent(rows))
    }

    /**
     * Statuses other than the three known ones, and a missing statistic, read as not started and
     * show no percent.
     */
    private fun status(material: LearningProgramMaterial): String {
        val statistic = material.statistic
        return when (statistic?.status) {
            "completed" -> string(R.string.lp_status_completed, statistic.percent)
            "failed" -> string(R.string.lp_status_failed, statistic.percent)
            "in_progress" -> string(R.string.lp_status_in_progress, statistic.percent)
            else -> string(R.string.lp_status_not_started)
        }
    }
}

/** How many materials the user has completed, and the share in percent. */
class LearningProgramProgressMapper {
    private val converter = LearningProgramConverter()

    fun map(program: LearningProgram): ComponentData {
        val count = converter.getMaterialsCount(program)
        // A zero maxCount gives 0 instead of dividing by zero. Integer division rounds down: 2 of
        // 3 gives 200 / 3 = 66.
        val percent = if (count.maxCount == 0) 0 else (count.successCount * 100 / count.maxCount).toInt()
        return ComponentData(TitleComponent(string(R.string.lp_progress, count.successCount.toInt(), count.maxCount)), PointsComponent(percent))
    }
}

/** The points earned of the program's points, for programs in the rating (else empty). */
class LearningProgramRatingMapper {
    private val converter = LearningProgramConverter()

    fun map(program: LearningProgram): ComponentData {
        val rating = converter.getRatingData(program)
        // Programs outside the rating map to an empty ComponentData, not to a row with zero
        // points.
        return if (!rating.inRating) ComponentData()
        else ComponentData(TitleComponent(string(R.string.lp_rating, rating.earnPoints, rating.maxPoints)), PointsComponent(rating.earnPoints))
    }
}
