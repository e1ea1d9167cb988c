package com.elberex.core.new_support_services

/**
 * The event listeners of a module that reacts to no events: the store keeps no such manager.
 */
class EmptyEventListenersManager(moduleId: Int) : SupportEventListenersManager(moduleId)
