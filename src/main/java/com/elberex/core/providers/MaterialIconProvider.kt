/*
 * Maps a material type string to a drawable resource id for the material's icon, in two styles:
 * light and secondary.
 */
package com.elberex.core.providers

import com.elberex.core.R

class MaterialIconProvider {
    /**
     * "competency" reuses the test icon. Any unlisted type, including "checking", falls back to
     * the light stub.
     */
    fun getIconLight(type: String): Int {
        return when (type) {
            "html" -> R.drawable.ic_material_html_bg_light
            "link" -> R.drawable.ic_material_link_bg_light
            "pdf" -> R.drawable.ic_material_document_bg_light
            "scorm" -> R.drawable.ic_material_scorm_bg_light
            "video" -> R.drawable.ic_material_video_bg_light
            "test" -> R.drawable.ic_material_test_bg_light
            "task" -> R.drawable.ic_material_task
            "competency" -> R.drawable.ic_material_test_bg_light
            "certificate" -> R.drawable.ic_material_certificate_bg_light
            "survey" -> R.drawable.ic_material_survey_bg_light
            "unsupported" -> R.drawable.ic_material_unsupported_bg_light
            "event" -> R.drawable.ic_material_event
            else -> R.drawable.ic_material_stub_light
        }
    }

    fun getIconSecondary(type: String): Int {
       // Covers fewer types than getIconLight. "task", "event", "survey", "competency",
       // "certificate" and "unsupported" fall back to the white stub without background, while
       // "checking" has an icon only here.
       return when (type) {
            "html" -> R.drawable.ic_material_html_bg_secondary
            "link" -> R.drawable.ic_material_link_bg_secondary
            "pdf" -> R.drawable.ic_material_document_bg_secondary
            "scorm" -> R.drawable.ic_material_scorm_bg_secondary
            "video" -> R.drawable.ic_material_video_bg_secondary
            "test" -> R.drawable.ic_material_test_bg_secondary
            "checking" -> R.drawable.ic_stub_checking_material_component_bg_secondary
            else -> R.drawable.ic_material_stub_white_without_bg
        }
    }
}
