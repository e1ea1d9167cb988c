package com.elberex.profile.deeplinks

/**
 * The pages of the profile module that links open, each named by its segment: the main screen,
 * its data tab (INFO) and the favorites list.
 */
enum class ProfilePage(val segment: String) {
    MAIN(""),
    INFO("info"),
    FAVORITES("favorites");

    companion object {
        /** The page a segment names; an unknown or missing one is the main screen. */
        fun fromSegment(segment: String?): ProfilePage =
            values().firstOrNull { it != MAIN && it.segment == segment } ?: MAIN
    }
}
