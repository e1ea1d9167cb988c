package com.elberex.learningprograms.services

import com.elberex.core.data.common.CustomTestSettings

/** The module's default settings: "tests", the defaults of its materials' tests. */
class ProgramModuleTestSettingsDto {
    var tests = CustomTestSettings()
}
