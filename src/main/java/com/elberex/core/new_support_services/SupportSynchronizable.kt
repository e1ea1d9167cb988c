package com.elberex.core.new_support_services

import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.downloadable.Downloadable

/**
 * The synchronization a module's support services offer: loads the module's data and names the
 * files to download ahead.
 */
abstract class SupportSynchronizable(moduleId: Int) : ModuleSynchronizable<Downloadable>(moduleId)
