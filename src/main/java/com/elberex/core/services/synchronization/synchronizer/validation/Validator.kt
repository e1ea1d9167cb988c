package com.elberex.core.services.synchronization.synchronizer.validation

/**
 * Checks an object received from the server with its checkers before it is stored.
 */
class Validator<T> {

    private val checkers = mutableListOf<ReflectiveClassChecker<in T>>()

    fun addChecker(checker: ReflectiveClassChecker<in T>) {
        checkers.add(checker)
    }

    fun checkValid(item: T) = ValidationResult(checkers.flatMap { it.missingFields(item) })
}

/** The fields that an object lacks; it is valid without any. */
class ValidationResult(val missingFields: List<String>) {
    val isValid: Boolean get() = missingFields.isEmpty()
}
